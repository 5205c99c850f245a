/*
 * Holds a url with integer width and height, read by Gson; implementing Serializable lets
 * instances pass through Java object serialization.
 */
package cn.zalmerix.hellomusic.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Default(
    @SerializedName("url")
    val url: String,
    @SerializedName("width")
    val width: Int,
    @SerializedName("height")
    val height: Int
): Serializable
