/*
 * Handles two requests: getIndex posts appid and version to the index host through getObj1, and
 * getUserInfo fetches a profile from the data host through getObj. Neither call depends on the
 * other here. Each sends a non-null body to success and a missing body or network error to fail.
 */
package cn.zalmerix.hellomusic.ui.model

import cn.zalmerix.hellomusic.bean.IndexBean
import cn.zalmerix.hellomusic.bean.UserInfo
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SplashModel {

    /**
     * appid and version are forwarded unchanged, and the parsed IndexBean is handed to success.
     */
    fun getIndex(appid: String, version: String, success:(data: IndexBean) -> Unit, fail: (error: String) -> Unit) {
        RetrofitObj.getObj1().create(ApiService::class.java).postIndex(appid, version)
                .enqueue(object : Callback<IndexBean> {
                    override fun onResponse(call: Call<IndexBean>, response: Response<IndexBean>) {
                        val body = response.body()
                        if (body != null) success(body) else fail(response.toString())
                    }

                    override fun onFailure(call: Call<IndexBean>, t: Throwable) {
                        fail(t.toString())
                    }
                })
    }

    /**
     * Fetches the profile for userId on deviceNum; a reply without a body reaches fail with the
     * status text.
     */
    fun getUserInfo(userId: String, deviceNum: String, success:(data: UserInfo) -> Unit, fail: (error: String) -> Unit) {
        RetrofitObj.getObj().create(ApiService::class.java).postUser(userId, deviceNum)
                .enqueue(object : Callback<UserInfo> {
                    override fun onResponse(call: Call<UserInfo>, response: Response<UserInfo>) {
                        val body = response.body()
                        if (body != null) success(body) else fail(response.toString())
                    }

                    override fun onFailure(call: Call<UserInfo>, t: Throwable) {
                        fail(t.toString())
                    }
                })
    }

}
