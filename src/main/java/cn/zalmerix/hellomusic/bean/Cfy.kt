/*
 * Gson fills typeName, title and a list of Music items from the same-named JSON keys.
 */
package cn.zalmerix.hellomusic.bean

import com.google.gson.annotations.SerializedName

data class Cfy(
    @SerializedName("typeName")
    val typeName: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("list")
    val list: List<Music>
)
