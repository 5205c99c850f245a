/*
 * Runs song searches and fetches search keywords, both paged by limit and offset. Each method
 * builds a service from RetrofitObj.getObj() and enqueues the request. A non-null ResultData goes
 * to success, and otherwise the text of the Response or Throwable goes to fail.
 */
package cn.zalmerix.hellomusic.ui.model

import cn.zalmerix.hellomusic.bean.Music
import cn.zalmerix.hellomusic.bean.ResultData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchModel {

    /**
     * keyword and language go to postSearch as given; nothing here trims or checks them, so a
     * blank keyword is still sent.
     */
    fun search(userId: String, keyword: String, language: String, limit: Int, offset: Int, success:(data: ResultData<Music>) -> Unit, fail: (error: String) -> Unit) {
        RetrofitObj.getObj().create(ApiService::class.java).postSearch(userId, keyword, language, limit, offset)
                .enqueue(object : Callback<ResultData<Music>> {
                    override fun onResponse(call: Call<ResultData<Music>>, response: Response<ResultData<Music>>) {
                        val body = response.body()
                        // A null body, as with an error status, reports the Response's text rather
                        // than its error body.
                        if (body != null) success(body) else fail(response.toString())
                    }

                    override fun onFailure(call: Call<ResultData<Music>>, t: Throwable) {
                        fail(t.toString())
                    }
                })
    }

    /**
     * Fetches a page of keyword strings and, unlike search, sends no user id.
     */
    fun searchKey(limit: Int, offset: Int, success:(data: ResultData<String>) -> Unit, fail: (error: String) -> Unit) {
        RetrofitObj.getObj().create(ApiService::class.java).postSearchKey(limit, offset)
                .enqueue(object : Callback<ResultData<String>> {
                    override fun onResponse(call: Call<ResultData<String>>, response: Response<ResultData<String>>) {
                        val body = response.body()
                        if (body != null) success(body) else fail(response.toString())
                    }

                    override fun onFailure(call: Call<ResultData<String>>, t: Throwable) {
                        fail(t.toString())
                    }
                })
    }
}
