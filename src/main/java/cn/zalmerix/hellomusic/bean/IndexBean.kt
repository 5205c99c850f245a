/*
 * Maps a JSON config object through Gson into Int ad switches, a string list, a base URL and a
 * Type list.
 */
package cn.zalmerix.hellomusic.bean

import com.google.gson.annotations.SerializedName

/**
 * The "native" key fills InterstitialAdList, and "url" fills baseUrl.
 */
data class IndexBean (
    // 广告总开关
    @SerializedName("show_ad")
    val isShowAd:Int,

    @SerializedName("ad_video")
    val isShowVideoAd:Int,

    @SerializedName("ad_banner")
    val isShowBannerAd:Int,

    @SerializedName("ad_interstitial")
    val isShowInterstitialAd:Int,

    @SerializedName("ad_native")
    val isShowNativeAd:Int,

    @SerializedName("native")
    val InterstitialAdList:List<String>,

    @SerializedName("url")
    val baseUrl:String,

    @SerializedName("type")
    val types:List<Type>
    )
