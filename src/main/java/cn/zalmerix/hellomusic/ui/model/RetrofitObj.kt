/*
 * Builds the Retrofit instances the models use: getObj for the data host and getObj1 for the index
 * host. Both use a 30-second connect timeout, retry on connection failure and Gson conversion.
 */
package cn.zalmerix.hellomusic.ui.model

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

object RetrofitObj {

    /**
     * A new OkHttpClient and Retrofit are built on every call, so requests share no connection
     * pool or cache.
     */
    fun getObj(): Retrofit {
        val builder = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)

        return Retrofit.Builder()
                .client(builder.build())
                .baseUrl("https://data-service.example")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
    }

    /**
     * Same setup as getObj except for the base URL; SplashModel.getIndex is its caller here.
     */
    fun getObj1(): Retrofit {

        val builder = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)

        return Retrofit.Builder()
                .client(builder.build())
                .baseUrl("https://index-service.example")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
    }
}
