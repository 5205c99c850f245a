package cn.zalmerix.hellomusic.bean

import com.google.gson.annotations.SerializedName

/**
 * Reply of /user/devnum and /user/edit; the same shape is stored as SharedPreferencesManager.userInfo.
 */
data class UserInfo(
    @SerializedName("code")
    val code: String,
    @SerializedName("msg")
    val msg: String,
    @SerializedName("data")
    val data: User
)
