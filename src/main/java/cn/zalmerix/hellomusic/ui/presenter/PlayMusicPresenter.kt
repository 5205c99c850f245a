/*
 * Backs the playback detail screen: toggles a track's collection state and supplies its lyric
 * file, using a cached copy when one exists before downloading.
 */
package cn.zalmerix.hellomusic.ui.presenter

import cn.zalmerix.hellomusic.base.BasePresenter
import cn.zalmerix.hellomusic.ui.model.PlayMusicModel
import cn.zalmerix.hellomusic.ui.view.PlayMusicView
import cn.zalmerix.hellomusic.utils.FileUtils
import cn.zalmerix.hellomusic.utils.MD5Utils
import com.lzx.musiclibrary.cache.CacheUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Response
import java.io.File

//音频播放详情
class PlayMusicPresenter : BasePresenter<PlayMusicView>(){
    var model=PlayMusicModel()
    //设置收藏
    fun setCollection(musicId:String){
        model.setCollection(musicId,{
            if (view != null) {
                // The server status is passed on as an int, and -1 is sent when the request fails.
                view?.onCollection(it.data.status.toInt())
            }
        },{
            if (view != null) {
                view?.onCollection(-1)
            }
        })
    }
    /*
    * 存储和获取歌词文件
    * */
    fun getLrcData(name:String,url:String){
        // Hashing the name gives a fixed file name, so the same track name always maps to the same
        // file in temp/Lrc.
        val fileName =MD5Utils.convertTextToMD5("$name.lrc")
        if(FileUtils.fileIsExists(fileName)){
            if (view == null){
                return
            }
            view?.onLrcFile(File(CacheUtils.getStorageDirectoryPath()+"/com.hello.hellomusic/temp/Lrc/"+fileName))
        }else{
            // The download is written to the directory and name that the cached branch reads, and
            // it reaches the view only if one is still attached when it finishes.
            OkGo.get<File>(url).execute(object : FileCallback(CacheUtils.getStorageDirectoryPath()+"/com.hello.hellomusic/temp/Lrc/",fileName){
                override fun onSuccess(response:Response<File>){
                    if (view == null){
                        return
                    }
                    view?.onLrcFile(response.body())
                }
            })
        }
    }
}
