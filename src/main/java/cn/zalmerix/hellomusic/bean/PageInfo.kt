/*
 * Holds a total result count and a per-page count, which Gson binds to totalResults and
 * resultsPerPage.
 */
package cn.zalmerix.hellomusic.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PageInfo(
    @SerializedName("totalResults") val totalResults: Int,
    @SerializedName("resultsPerPage") val resultsPerPage: Int
) : Serializable
