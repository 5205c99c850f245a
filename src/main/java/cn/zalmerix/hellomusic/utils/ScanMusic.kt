/*
 * Builds Music entries for audio files found by the FileScanner library, naming each after its
 * file name with ".mp3" removed and leaving the other fields blank or zero. getFiles copies
 * whatever list the scanner already holds and returns at once. scanFile clears the scanner,
 * rescans for ".mp3" files and passes the collected list to its callback only when the scan ends.
 */
package cn.zalmerix.hellomusic.utils

import android.content.Context

import cn.zalmerix.hellomusic.bean.Music

import io.haydar.filescanner.FileInfo
import io.haydar.filescanner.FileScanner
import io.haydar.filescanner.FileScanner.ScannerListener

object ScanMusic {

    fun getFiles(context: Context): ArrayList<Music>  {
        val musics: ArrayList<Music> = arrayListOf()
        val fileScanner = FileScanner.getInstance(context)
        val fileInfoList = fileScanner.getAllFiles()

        if (fileInfoList.size > 0) {
            for (info in fileInfoList) {
                // The name is the last path segment with every ".mp3" removed, so
                // "/sdcard/Music/a.mp3" gives "a".
                val name = info.getFilePath().split("/")[info.getFilePath().split("/").size - 1].replace(".mp3", "")
                musics.add(Music(name, name, "", info.getFilePath(), "", "", 0, 0))
            }
        }

        return musics
    }

    fun scanFile(context: Context, success: (ArrayList<Music>) -> Unit) {
        val musics: ArrayList<Music> = ArrayList()

        FileScanner.getInstance(context).clear()

        FileScanner.getInstance(context).setType(".mp3").start(object : ScannerListener {
            override fun onScanningFiles(info: FileInfo, index: Int) {
                musics.add(fileInfoToMusic(info))
            }

            override fun onScanBegin() {
            }

            override fun onScanEnd() {
                // The list passed here holds every file reported by onScanningFiles during this
                // scan.
                success(musics)
            }

            override fun onScanning(path: String, progress: Int) {
            }

        })

    }

    internal fun fileInfoToMusic(info: FileInfo): Music {
        val name = info.getFilePath().split("/")[info.getFilePath().split("/").size - 1].replace(".mp3", "")
        return Music(name, name, "", info.getFilePath(), "", "", 0, 0)
    }

}
