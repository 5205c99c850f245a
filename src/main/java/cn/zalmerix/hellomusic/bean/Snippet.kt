package cn.zalmerix.hellomusic.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Snippet of a search result; Serializable because Items is.
 */
data class Snippet(
    @SerializedName("publishedAt")
    val publishedAt: String,
    @SerializedName("channelId")
    val channelId: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("thumbnails")
    val thumbnails: Thumbnails,
    @SerializedName("channelTitle")
    val channelTitle: String,
    @SerializedName("liveBroadcastContent")
    val liveBroadcastContent: String
) : Serializable
