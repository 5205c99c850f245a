/*
 * Response wrapper with code and msg strings around a data list of Cfy groups.
 */
package cn.zalmerix.hellomusic.bean

import com.google.gson.annotations.SerializedName

data class ClassifyBean(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: List<Cfy>,
    @SerializedName("msg")
    val msg: String
)
