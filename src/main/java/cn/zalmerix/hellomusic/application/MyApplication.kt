/*
 * Sets up process-wide services at startup: a global reference to this application, the OkGo HTTP
 * client with logging, retries and caching, an OkDownload folder and thread pool, the music
 * manager, InitDefaultId, and a Firebase topic subscription whose result and token are logged.
 * MultiDex is installed in attachBaseContext, which runs before onCreate.
 */
package cn.zalmerix.hellomusic.application

import android.content.Context
import android.support.multidex.MultiDex
import android.util.Log

import cn.zalmerix.hellomusic.ad.InitDefaultId
import cn.zalmerix.hellomusic.utils.LogUtils

import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.interceptor.HttpLoggingInterceptor
import com.lzy.okserver.OkDownload
import com.lzx.musiclibrary.manager.MusicManager

import java.util.logging.Level

import kotlin.properties.Delegates

import okhttp3.OkHttpClient

import org.litepal.LitePalApplication

class MyApplication: LitePalApplication() {

    companion object {
        /**
         * Assigned first thing in onCreate; reading it before that throws IllegalStateException
         * because of Delegates.notNull.
         */
        var instances: MyApplication by Delegates.notNull()
    }

    override fun onCreate() {
        super.onCreate()
        instances = this

        val builder = OkHttpClient.Builder()
//日志拦截器的使用
        val loggingInterceptor = HttpLoggingInterceptor("HelloMusic")
        // NONE suppresses the interceptor's request and response output.
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.NONE)  //log打印级别，决定了log显示的详细程度
        loggingInterceptor.setColorLevel(Level.WARNING)
        builder.addInterceptor(loggingInterceptor)
        // init(this) comes first so OkGo has the context; failed requests are retried up to 10
        // times.
        val okGo = OkGo.getInstance().init(this).setOkHttpClient(builder.build()).setRetryCount(10)
        okGo.setCacheMode(CacheMode.DEFAULT) // 全局的缓存模式

        val downloadDirPath = com.lzx.musiclibrary.cache.CacheUtils.getStorageDirectoryPath() + "/com.hello.hellomusic/media/Download/"
        val okDownload = OkDownload.getInstance()
                .setFolder(downloadDirPath)
        // Core pool of three download threads.
        okDownload.threadPool.setCorePoolSize(3)
        MusicManager.initMusicManager(this)


        InitDefaultId.getInstance().init(this)
        FirebaseMessaging.getInstance().subscribeToTopic("news")
                .addOnCompleteListener { task ->
                    val msg = if (task.isSuccessful) "msg_subscribed" else "msg_subscribe_failed"

                    Log.d("fcm",msg)

                    // Read in the callback whether or not the subscription succeeded; a null token
                    // prints as "null".
                    val token = FirebaseInstanceId.getInstance().token
                    LogUtils.d("fcm_token", "$token")
                }

    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        //在attachBaseContext中进行MultiDex初始化
        MultiDex.install(this)
    }
}
