/*
 * Sends profile edits for the nickname and the avatar, and hands the server's returned UserInfo
 * back through success. Both methods build a service from RetrofitObj.getObj(), log the Response
 * and split on whether the body is null. Network errors reach fail as the Throwable's text.
 */
package cn.zalmerix.hellomusic.ui.model

import cn.zalmerix.hellomusic.bean.UserInfo
import cn.zalmerix.hellomusic.utils.LogUtils
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserModel {

    /**
     * Forwards userId and nickname as given, with an empty string as the third argument of
     * postEditNickname.
     */
    fun editNickname(userId: String, nickname: String, success:(data: UserInfo) -> Unit, fail: (error: String) -> Unit) {
        RetrofitObj.getObj().create(ApiService::class.java).postEditNickname(userId, nickname, "")
                .enqueue(object : Callback<UserInfo> {
                    override fun onResponse(call: Call<UserInfo>, response: Response<UserInfo>) {
                        // Logs the Response's string form, while editAvatar logs the Response
                        // object itself.
                        LogUtils.d("responseUserInfo", response.toString())
                        val body = response.body()
                        if (body != null) success(body) else fail(response.toString())
                    }

                    override fun onFailure(call: Call<UserInfo>, t: Throwable) {
                        fail(t.toString())
                    }
                })
    }

    /**
     * avatar must already be a MultipartBody.Part built by the caller; this method only forwards
     * it with userId.
     */
    fun editAvatar(userId: String, avatar: MultipartBody.Part, success:(data: UserInfo) -> Unit, fail: (error: String) -> Unit) {
        RetrofitObj.getObj().create(ApiService::class.java).postEditAvatar(userId, avatar)
                .enqueue(object : Callback<UserInfo> {
                    override fun onResponse(call: Call<UserInfo>, response: Response<UserInfo>) {
                        // Logged before the null check, so failed uploads also appear in the log.
                        LogUtils.d("responseUserInfo", response)
                        val body = response.body()
                        if (body != null) success(body) else fail(response.toString())
                    }

                    override fun onFailure(call: Call<UserInfo>, t: Throwable) {
                        fail(t.toString())
                    }
                })
    }
}
