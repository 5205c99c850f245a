/*
 * Groups three image sizes under the JSON keys default, medium and high.
 */
package cn.zalmerix.hellomusic.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Thumbnails(
    @SerializedName(value = "default")
    val default: Default,
    @SerializedName(value = "medium")
    val medium: Medium,
    @SerializedName(value = "high")
    val high: High
):Serializable
