/*
 * Response wrapper whose code, data and msg are all strings; var fields can be reassigned after
 * parsing.
 */
package cn.zalmerix.hellomusic.bean

import com.google.gson.annotations.SerializedName

data class Feedback(
    @SerializedName("code")
    var code: String,
    @SerializedName("data")
    var data: String,
    @SerializedName("msg")
    var msg: String
)
