/*
 * Starts songs through MusicManager, opens the play screen, reports plays to a server and inserts
 * songs as next in the play list. Both play overloads skip restarting when the chosen song's id
 * matches the one now playing, convert Music with MusicToSongInfo, and call connectServer only
 * when the id differs from the name.
 */
package cn.zalmerix.hellomusic.utils

import android.app.Activity
import android.content.Context
import android.widget.Toast
import cn.zalmerix.hellomusic.R
import cn.zalmerix.hellomusic.bean.Music
import cn.zalmerix.hellomusic.ui.PlayMusicActivity
import com.lzx.musiclibrary.manager.MusicManager
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import org.jetbrains.anko.startActivity

object Player {
    /**
     * 函数功能：播放音乐
     * 函数参数：activity-当前界面，music-当前点击的音乐
     */
    fun play(activity: Activity,position:Int,music: Music){
        // For the same song id this returns at once without reporting the play again; this
        // overload never opens PlayMusicActivity.
        if (MusicManager.get().currPlayingMusic!=null){
            val info = MusicManager.get().currPlayingMusic
            if (info.songId==music.id){
                return
            }else{
                MusicManager.get().playMusicByInfo(MusicToSongInfo.to(music))
            }
        }else{
            MusicManager.get().playMusicByInfo(MusicToSongInfo.to(music))
        }
        if (music.id!=music.name) connectServer(music.id)
    }

    /**
     * 函数功能：播放音乐
     * 函数参数：context-全局调用环境，music-当前点击的音乐
     */
    fun play(context: Context,music: Music){
        if (MusicManager.get().currPlayingMusic!=null){
            val info = MusicManager.get().currPlayingMusic
            // For the song already playing, only the play screen is opened, with no new report.
            if (info.songId==music.id){
                context.startActivity<PlayMusicActivity>()
                return
            }else{
                MusicManager.get().playMusicByInfo(MusicToSongInfo.to(music))
            }
        }else{
            MusicManager.get().playMusicByInfo(MusicToSongInfo.to(music))
        }
        if (music.id!=music.name) connectServer(music.id)
        context.startActivity<PlayMusicActivity>()
    }

    /**
     * Fire-and-forget request carrying the user id header; onSuccess does nothing and no error
     * handler is overridden here.
     */
    private fun connectServer(musicId: String) {
        OkGo.get<String>("http://music-service.example/play/music")
            .headers("userId", SharedPreferencesManager.userInfo.data.id)
            .params("musicId", musicId)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    //成功就默默的不管了
                }
            })

    }

    /**
     * 函数功能：添加到下一首播放
     * 函数参数：context-全局调用环境，music-当前点击的音乐
     */
    fun nextPlay(context: Context,music: Music){
        // Duplicates are detected by song name, not id, so two songs sharing a name count as one.
        val list = MusicManager.get().getPlayList()
        if (list.size>0){
            var isIn=false
            for (musicInfo in list){
                if (musicInfo.songName == music.name){
                    isIn=true
                }
            }
            if (isIn){
                Toast.makeText(context, context.getString(R.string.play_list_is), Toast.LENGTH_SHORT).show()
                return
            }else{
                // Inserts right after the current index, so with index 2 playing the song goes to
                // 3, then the list is handed back with the current index.
                list.add(MusicManager.get().getCurrPlayingIndex()+1,MusicToSongInfo.to(music))
                MusicManager.get().playMusic(list,MusicManager.get().getCurrPlayingIndex())
            }
        }else{
            // An empty list gets the song at index 0 and plays it; only this branch shows the
            // added toast.
            list.add(MusicToSongInfo.to(music))
            MusicManager.get().playMusic(list,0)
            Toast.makeText(context, context.getString(R.string.add_success), Toast.LENGTH_SHORT).show()
        }
        // Playback paused beforehand is resumed after either insertion path.
        if (MusicManager.isPaused())
        MusicManager.get().resumeMusic()
    }

}
