package cn.zalmerix.hellomusic.bean

import com.google.gson.annotations.SerializedName

/**
 * 描述：歌曲类
 */
data class Musics(
    /**
     * 状态码
     */
    @SerializedName("code")
    val code: String,
    /**
     * 提示
     */
    @SerializedName("msg")
    val msg: String,
    /**
     * 歌曲列表
     */
    @SerializedName("data")
    val data: List<Music>
)
