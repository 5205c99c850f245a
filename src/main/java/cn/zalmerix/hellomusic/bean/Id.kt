/*
 * Pairs a Gson-mapped kind with a videoId; Serializable for Java serialization.
 */
package cn.zalmerix.hellomusic.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Id(
    @SerializedName("kind")
    val kind: String,
    @SerializedName("videoId")
    val videoId: String
):Serializable
