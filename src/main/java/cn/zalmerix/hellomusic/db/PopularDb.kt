package cn.zalmerix.hellomusic.db

import org.litepal.crud.LitePalSupport

//热门音乐
data class PopularDb(var musicId: String,
                var name: String,
                var singer: String,
                var fileUrl: String,
                var lrcUrl: String? = null,
                var imgUrl: String,
                var isDownload: Int,
                var isCollection: Int
): LitePalSupport()
