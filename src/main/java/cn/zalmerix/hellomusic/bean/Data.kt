/*
 * Holds explain and status strings, which Gson reads from the same-named JSON keys.
 */
package cn.zalmerix.hellomusic.bean

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("explain")
    val explain: String,
    @SerializedName("status")
    val status: String
)
