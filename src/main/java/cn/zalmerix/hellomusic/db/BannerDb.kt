/*
 * Maps one banner track to a LitePal table row, saved and queried through inherited LitePalSupport
 * methods.
 */
package cn.zalmerix.hellomusic.db

import org.litepal.crud.LitePalSupport

/**
 * lrcUrl is the only nullable field and defaults to null.
 */
data class BannerDb(var musicId: String,
               var name: String,
               var singer: String,
               var fileUrl: String,
               var lrcUrl: String? = null,
               var imgUrl: String,
               var isDownload: Int,
               var isCollection: Int
) : LitePalSupport()
