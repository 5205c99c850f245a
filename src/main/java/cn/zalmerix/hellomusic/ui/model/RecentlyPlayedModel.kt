/*
 * Wraps two play-history requests in callback form: one fetches a page of tracks and the other
 * clears the list. Each method builds a new service from RetrofitObj.getObj() and enqueues the
 * request. It then routes the outcome to one of its two lambdas: success gets a non-null body, and
 * fail gets the text of the Response or the Throwable.
 */
package cn.zalmerix.hellomusic.ui.model

import cn.zalmerix.hellomusic.bean.Music
import cn.zalmerix.hellomusic.bean.ResultData
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RecentlyPlayedModel {

    /**
     * Fetches one page of the user's play history. limit and offset are passed to the server
     * unchanged.
     */
    fun getData(userId: String, limit: Int, offset: Int, success:(data: ResultData<Music>) -> Unit, fail: (error: String) -> Unit) {
        RetrofitObj.getObj().create(ApiService::class.java).postPlayed(userId, limit, offset)
                .enqueue(object : Callback<ResultData<Music>> {
                    override fun onResponse(call: Call<ResultData<Music>>, response: Response<ResultData<Music>>) {
                        val body = response.body()
                        // A missing body, as with an error status, sends the Response's text to
                        // fail, which names the status, not the server's error body.
                        if (body != null) success(body) else fail(response.toString())
                    }

                    override fun onFailure(call: Call<ResultData<Music>>, t: Throwable) {
                        fail(t.toString())
                    }
                })
    }

    /**
     * Asks the server to clear userId's history, always passing the fixed "1" as postCleanList's
     * second argument; the reply body reaches success unparsed as a ResponseBody.
     */
    fun clean(userId: String, success:(data: ResponseBody) -> Unit, fail: (error: String) -> Unit) {
        RetrofitObj.getObj().create(ApiService::class.java).postCleanList(userId, "1")
                .enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        val body = response.body()
                        // Same null split as getData, so the caller must read or close the
                        // ResponseBody it receives.
                        if (body != null) success(body) else fail(response.toString())
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        fail(t.toString())
                    }
                })
    }
}
