/*
 * Serializable Gson entry holding a nested Id; annotations pin JSON keys even if properties get
 * renamed.
 */
package cn.zalmerix.hellomusic.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Items(
    @SerializedName("kind")
    val kind: String,
    @SerializedName("etag")
    val etag: String,
    @SerializedName("id")
    val id: Id,
    @SerializedName("snippet")
    val snippet: Snippet
):Serializable
