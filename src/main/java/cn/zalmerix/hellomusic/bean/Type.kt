/*
 * Pairs a category key, read from the JSON field type_name, with its title.
 */
package cn.zalmerix.hellomusic.bean

import com.google.gson.annotations.SerializedName

data class Type(
    @SerializedName(value="type_name")
    val type_name: String,
    @SerializedName(value="title")
    val title: String
)
