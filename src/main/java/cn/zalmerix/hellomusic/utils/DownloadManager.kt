/*
 * Starts a song download through OkDownload after three checks: the Wi-Fi-only preference, an
 * already downloaded file in the download folder, and an existing task with the same id. A toast
 * reports which case was hit.
 */
package cn.zalmerix.hellomusic.utils

import android.content.Context
import android.widget.Toast
import cn.zalmerix.hellomusic.R
import cn.zalmerix.hellomusic.bean.Music
import com.lzy.okgo.OkGo
import com.lzy.okserver.OkDownload
import java.io.File

object DownloadManager {
    fun download(context: Context, music: Music){
        if (!NetworkUtils.isWifi(context) && SharedPreferencesManager.wifiDownloadStatus){
            Toast.makeText(context, context.getString(R.string.download_is_wifi_download), Toast.LENGTH_SHORT).show()
        }else {
            // The extension is the last dot-separated part of fileUrl, so fileUrl "x/a.mp3" with
            // name "Song" checks for folder + "Song.mp3".
            if (File(OkDownload.getInstance().folder+music.name+"."+music.fileUrl.split(".")[music.fileUrl.split(".").size-1]).isFile){
                Toast.makeText(context, context.getString(R.string.download_is), Toast.LENGTH_SHORT).show()
            }else {
                // Tasks are keyed by music.id, so a repeated tap creates no second task, yet the
                // queued toast below still shows.
                if (!OkDownload.getInstance().hasTask(music.id)){
                    val request = OkGo.get<File>(music.fileUrl)
                    val task = OkDownload.request(music.id, request)
                    // The Music is attached before save so it is part of what save writes for the
                    // task.
                    task.extra1(music)
                    task.save()
                    task.register(LogDownloadListener(music.id))
                    task.start()
                }
                Toast.makeText(context, context.getString(R.string.download_is_quo), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
