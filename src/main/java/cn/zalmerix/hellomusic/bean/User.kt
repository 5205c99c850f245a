/*
 * Holds one user's id, name, device number and picture.
 */
package cn.zalmerix.hellomusic.bean

import com.google.gson.annotations.SerializedName

data class User(
    @SerializedName(value="id")
    val id: String,
    @SerializedName(value="name")
    val name: String,
    @SerializedName(value="deviceNum")
    val deviceNum: String,
    @SerializedName(value="headPic")
    val headerPic: String
)
