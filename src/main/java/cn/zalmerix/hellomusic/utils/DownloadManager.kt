package cn.zalmerix.hellomusic.utils

import android.content.Context
import android.widget.Toast
import cn.zalmerix.hellomusic.R
import cn.zalmerix.hellomusic.bean.Music
import com.lzx.musiclibrary.cache.a_2
import com.lzy.okgo.OkGo
import com.lzy.okserver.OkDownload
import java.io.File

object DownloadManager {
    fun download(context: Context, music: Music){
        if (!NetworkUtils.isWifi(context) && SharedPreferencesManager.getWifiDownloadStatus()){
            Toast.makeText(context, context.getString(R.string.download_is_wifi_download), Toast.LENGTH_SHORT).show()
        }else {
            if (FileUtils.fileIsExists(a_2.b()+"/"+context.getString(R.string.app_name)+"/media/Download/"+music.name+"."+music.fileUrl.split(".")[music.fileUrl.split(".").size-1])){
                Toast.makeText(context, context.getString(R.string.download_is), Toast.LENGTH_SHORT).show()
            }else {
                if (!OkDownload.getInstance().c(music.id)){
                    val request = OkGo.get<File>(music.fileUrl)
                    val task = OkDownload.request(music.id, request)
                    task.a(music)
                    task.a()
                    task.a(LogDownloadListener(music.id))
                    task.b()
                }
                Toast.makeText(context, context.getString(R.string.download_is_quo), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
