/*
 * Holds an id, name, singer, three URL strings and two Int fields, all mapped by Gson from JSON
 * keys.
 */
package cn.zalmerix.hellomusic.bean

import com.google.gson.annotations.SerializedName

data class Favorite(
    @SerializedName("id")
    val id:String,
    @SerializedName("name")
    val name: String,
    @SerializedName("singer")
    val singer: String,
    @SerializedName("fileUrl")
    val fileUrl: String,
    @SerializedName("lrcUrl")
    val lrcUrl: String? = null,
    @SerializedName("imgUrl")
    val imgUrl: String,
    @SerializedName("isdown")
    val isDownload: Int,
    @SerializedName("iscollect")
    val isCollection: Int
)
