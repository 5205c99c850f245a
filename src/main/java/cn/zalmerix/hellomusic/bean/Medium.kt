/*
 * Holds a url with its width and height, which Gson fills from JSON keys of the same names.
 */
package cn.zalmerix.hellomusic.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

 data class Medium(
    @SerializedName("url") val url: String,
    @SerializedName("width") val width: Int,
    @SerializedName("height") val height: Int
) : Serializable
