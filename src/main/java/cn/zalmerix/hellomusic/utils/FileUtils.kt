/*
 * Deletes files, measures the player's cache folder as readable text, and checks whether a lyric
 * file is stored. Measuring runs getAutoFileOrFilesSize, then getFileSizes recursion or
 * getFileSize per file, then formetFileSize to turn bytes into a string.
 */
package cn.zalmerix.hellomusic.utils

import com.lzx.musiclibrary.cache.CacheUtils
import java.io.File
import java.io.FileInputStream
import java.text.DecimalFormat

/**
 *功能描述：专业处理文件的类库
 */
object FileUtils {
    /**
     * 删除单个文件
     */
    fun deleteOneFile(fileName:String):Boolean{
        // Returns true only when the path names an existing regular file and delete succeeds;
        // directories and missing paths give false.
        val file = File(fileName)
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile) {
            if (file.delete()) {
                LogUtils.d("deleteFile", "删除单个文件" + fileName + "成功！")
                return true
            } else {
                LogUtils.d("deleteFile", "删除单个文件" + fileName + "失败！")
                return false
            }
        } else {
            LogUtils.d("deleteFile", "删除单个文件失败：" + fileName + "不存在！")
            return false
        }
    }
    /**
     * Recurses into directories and deletes every file beneath them; the directories themselves
     * are only walked, not deleted.
     */
    fun deleteFile(file: File) {
        if (file.isDirectory) {
            file.listFiles().forEach { deleteFile(it) }
        } else {
            if (file.exists()) file.delete()
        }
    }

    fun getAutoFileOrFilesSize():String{
        //获取指定文件大小
        var size:Long = 0
        // Any error while measuring leaves size at 0, which formats as "0B".
        try {
            var file:File
            file= File("${CacheUtils.getStorageDirectoryPath()}/com.hello.hellomusic/temp/Cache/")
            if (file.isDirectory){
                size = getFileSizes(file)
            }else{
                // When the cache path is not a directory, getFileSize creates it as a directory if
                // it is missing and reports 0.
                size = getFileSize(file)
            }
        }catch (e:Exception){
            e.printStackTrace()
            LogUtils.d("","获取文件大小失败!")
        }
        return formetFileSize(size)
    }

    private fun getFileSize(file: File): Long {
        var size: Long = 0
        if (file.exists()){
            var fis: FileInputStream? = null
            fis = FileInputStream(file)
            // available() on a freshly opened stream supplies the byte count used as this file's
            // size.
            size = fis.available().toLong()
            fis.close()
        }else{
            file.mkdirs()
            LogUtils.d("","获取文件大小不存在!")
        }
        return size
    }

    private fun getFileSizes(file: File): Long {
        var size: Long = 0
        val fList:Array<File> = file.listFiles()
        fList.forEach {
            if (it.isDirectory) {
                size += getFileSizes(it)
            } else {
                size += getFileSize(it)
            }
        }
        return size
    }
    /**
     * Uses 1024-based steps: 500 gives "500.00B", 1536 gives 1536/1024 = "1.50KB", and 3145728
     * gives "3.00MB".
     */
    private fun formetFileSize(size: Long): String {
        val df = DecimalFormat("#.00")
        var fileSizeString = ""
        if (size == 0L) {
            return "0B"
        } else if (size < 1024) {
            fileSizeString = df.format(size.toDouble()) + "B"
        } else if (size < 1048576) {
            fileSizeString = df.format(size.toDouble() / 1024) + "KB"
        } else if (size < 1073741824) {
            fileSizeString = df.format(size.toDouble() / 1048576) + "MB"
        } else {
            fileSizeString = df.format(size.toDouble() / 1073741824) + "GB"
        }
        return fileSizeString
    }

    /**
     * 查看判断文件是不是存在
     */
    fun fileIsExists(path: String): Boolean {
        try {
            // Looks only under the lyric cache folder; the path argument is appended to it as a
            // relative name.
            val f = File("${CacheUtils.getStorageDirectoryPath()}/com.hello.hellomusic/temp/Lrc/${path}")
            if (!f.exists()) {
                return false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

        return true
    }
}
