/*
 * Has the same shape as Default: url, width and height read by Gson, and Serializable.
 */
package cn.zalmerix.hellomusic.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class High(
    @SerializedName("url")
    val url: String,
    @SerializedName("width")
    val width: Int,
    @SerializedName("height")
    val height: Int
): Serializable
