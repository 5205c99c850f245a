/*
 * Loads three song lists for the signed-in user, each paged by limit and offset: the new ranking,
 * the hot ranking and recommendations. Every call reads the user id from SharedPreferencesManager
 * at request time, builds a fresh service from RetrofitObj.getObj() and enqueues the call. A reply
 * with a body reaches success as a Musics. A missing body or a network failure reaches fail as
 * text.
 */
package cn.zalmerix.hellomusic.ui.model

import cn.zalmerix.hellomusic.bean.Musics
import cn.zalmerix.hellomusic.utils.LogUtils
import cn.zalmerix.hellomusic.utils.SharedPreferencesManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RecommendModel {

    /**
     * Requests one page of the new-songs ranking; limit and offset go to the server unchanged.
     */
    fun getNewMusics(limit: Int, offset: Int, success:(data: Musics) -> Unit, fail: (error: String) -> Unit) {
        // The user id is read from SharedPreferencesManager when the request is made, so user info
        // must already be loaded by then. The fixed 1 is sent ahead of limit and offset.
        RetrofitObj.getObj().create(ApiService::class.java).postRcommendRankNew(SharedPreferencesManager.userInfo.data.id, 1, limit, offset)
                .enqueue(object : Callback<Musics> {
                    override fun onResponse(call: Call<Musics>, response: Response<Musics>) {
                        // Logs the whole Response before the null check, so error statuses are
                        // logged too.
                        LogUtils.d("new_music", response)
                        // A reply without a body (an error status) goes to fail.
                        if (response.body() == null) {
                            fail(response.toString())
                            return
                        }
                        // The second body() call returns the same object already checked above, so
                        // the !! does not throw here.
                        success(response.body()!!)
                    }

                    override fun onFailure(call: Call<Musics>, t: Throwable) {
                        fail(t.toString())
                    }
                })
    }

    /**
     * Same flow as getNewMusics but against the hot ranking, and without logging the Response.
     */
    fun getHotMusics(limit: Int, offset: Int, success:(data: Musics) -> Unit, fail: (error: String) -> Unit) {
        // Like the new ranking, this reads userInfo at call time and sends the fixed 1 ahead of
        // limit and offset.
        RetrofitObj.getObj().create(ApiService::class.java).postRcommendRankHot(SharedPreferencesManager.userInfo.data.id, 1, limit, offset)
                .enqueue(object : Callback<Musics> {
                    override fun onResponse(call: Call<Musics>, response: Response<Musics>) {
                        if (response.body() == null) {
                            fail(response.toString())
                            return
                        }
                        success(response.body()!!)
                    }

                    override fun onFailure(call: Call<Musics>, t: Throwable) {
                        fail(t.toString())
                    }
                })
    }

    fun getRecommend(limit: Int, offset: Int, success:(data: Musics) -> Unit, fail: (error: String) -> Unit) {
        // Unlike the two rank calls, no fixed argument comes before limit and offset.
        RetrofitObj.getObj().create(ApiService::class.java).postRcommend(SharedPreferencesManager.userInfo.data.id, limit, offset)
                .enqueue(object : Callback<Musics> {
                    override fun onResponse(call: Call<Musics>, response: Response<Musics>) {
                        // Logs under its own tag before deciding between success and fail.
                        LogUtils.d("recommend", response)
                        if (response.body() == null) {
                            fail(response.toString())
                            return
                        }
                        success(response.body()!!)
                    }

                    override fun onFailure(call: Call<Musics>, t: Throwable) {
                        fail(t.toString())
                    }
                })
    }

}
