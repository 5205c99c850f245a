/*
 * Response wrapper whose data field is a single Data object, with code and msg strings.
 */
package cn.zalmerix.hellomusic.bean

import com.google.gson.annotations.SerializedName

data class Collection(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Data,
    @SerializedName("msg")
    val msg: String
)
