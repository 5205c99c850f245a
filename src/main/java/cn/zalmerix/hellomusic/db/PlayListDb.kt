/*
 * Stores one play-list track as a LitePal row with the same fields as BannerDb; lrcUrl is the only
 * field that may be omitted.
 */
package cn.zalmerix.hellomusic.db

import org.litepal.crud.LitePalSupport

data class PlayListDb(var musicId: String,
                 var name: String,
                 var singer: String,
                 var fileUrl: String,
                 var lrcUrl: String? = null,
                 var imgUrl: String,
                 var isDownload: Int,
                 var isCollection: Int
) : LitePalSupport()
