/*
 * Runs the now-playing screen for whatever song MusicManager holds: a rotating cover disc, a
 * blurred background, lyrics, a seek bar, transport and play-mode buttons, collect and download
 * actions, and slide-in play-list and song-info panels. onCreate builds the layout with
 * PlayMusicActivityUI, binds views in findView, wires listeners in initView, then fills
 * song-specific views in initData when a song exists. After that, MusicManager's player callbacks
 * drive the screen: start, pause, stop, completion and error switch the progress timer, the disc
 * animation and the play drawable, while onMusicSwitch reruns initData for the new song.
 * PlayMusicPresenter fetches lyrics and toggles collection, answering through onLrcFile and
 * onCollection. onDestroy releases the timer task, the player listener and the presenter that
 * onCreate set up.
 */
package cn.zalmerix.hellomusic.ui

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import android.widget.ToggleButton

import cn.zalmerix.hellomusic.R
import cn.zalmerix.hellomusic.bean.Music
import cn.zalmerix.hellomusic.ui.adapter.PlayListAdapter
import cn.zalmerix.hellomusic.ui.presenter.PlayMusicPresenter
import cn.zalmerix.hellomusic.ui.ui.PlayMusicActivityUI
import cn.zalmerix.hellomusic.ui.view.PlayMusicView
import cn.zalmerix.hellomusic.utils.DownloadManager
import cn.zalmerix.hellomusic.utils.FormatDuration
import cn.zalmerix.hellomusic.utils.ImageFilter
import cn.zalmerix.hellomusic.utils.LogUtils
import cn.zalmerix.hellomusic.utils.MusicToSongInfo
import cn.zalmerix.hellomusic.utils.StatusBarFull
import cn.zalmerix.hellomusic.utils.TranslateAnimationHelper
import cn.zalmerix.hellomusic.widget.GlideCircleTransform

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hw.lrcviewlib.LrcDataBuilder
import com.hw.lrcviewlib.LrcView
import com.lzx.musiclibrary.aidl.listener.OnPlayerEventListener
import com.lzx.musiclibrary.aidl.model.SongInfo
import com.lzx.musiclibrary.manager.MusicManager
import com.lzx.musiclibrary.manager.TimerTaskManager

import java.io.File

import org.jetbrains.anko.dip
import org.jetbrains.anko.setContentView

/**
 * Implements PlayMusicView so the presenter can deliver lyrics files and collection results, and
 * OnPlayerEventListener so MusicManager can push playback state changes into the screen.
 */
class PlayMusicActivity : AppCompatActivity(),PlayMusicView,OnPlayerEventListener {
    /**
     * Created and attached at the top of onCreate and detached in onDestroy; initData and the
     * collect button call it while attached.
     */
    private lateinit var presenter: PlayMusicPresenter
    private lateinit var back:LinearLayout
    private lateinit var songName:TextView
    /**
     * The layout rotated by animation; rotating the container turns the round cover with it.
     */
    private lateinit var round:RelativeLayout
    private lateinit var bg: ImageView
    private lateinit var  img:ImageView
    private lateinit var share:LinearLayout
    private lateinit var type:ImageView
    private lateinit var collect:ImageView
    private lateinit var download:ImageView
    private lateinit var  list:ImageView

    private lateinit var  play:ToggleButton
    private lateinit var prevous:ImageView
    private lateinit  var next:ImageView
    private lateinit var seekBar: SeekBar
    private lateinit var currentTime:TextView
    private lateinit var totalTime:TextView
    private lateinit var groupCircle:LinearLayout//circle frame
    private lateinit var groupLrc: LinearLayout//lrc frame

    private lateinit var lrcView: LrcView
    private lateinit var listLinearLayout: RelativeLayout
    private lateinit var listRecyclerView: RecyclerView
    private lateinit var listAdapter: PlayListAdapter
    private lateinit var listDeleteAllBtn: ImageView
    private lateinit var listSizeText: TextView

    private lateinit var infoRelativeLayout: RelativeLayout
    private lateinit var infoName: TextView
    private lateinit var infoSinger: TextView

    /**
     * Runs updateProgress repeatedly while scheduled; the player callbacks start and stop it, so
     * the seek bar only moves while playing.
     */
    private lateinit var timerTaskManager: TimerTaskManager
    /**
     * Assigned in initView, which runs before addPlayerEventListener in onCreate, so no player
     * callback can touch it before it exists.
     */
    private lateinit var animation: ObjectAnimator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter= PlayMusicPresenter()
        // Attached before any view work, so a callback from the presenter never finds it detached
        // while the screen is alive.
        presenter.attachView(this)
        val playUi=PlayMusicActivityUI()
        // The content view must exist before findView, because each lookup is cast to a non-null
        // view type and a missing view fails that cast.
        playUi.setContentView(this)
        StatusBarFull.setStatusBarFullTransparent(this)
        // findView has to run first: initView sets listeners on the lateinit views and also
        // creates animation and listAdapter, which initData and the player callbacks use later.
        findView()
        initView()
        // initData runs only when currPlayingMusic is non-null. Its exceptions are printed and swallowed, so a
        // failure there still leaves the screen open with its listeners set.
        if(MusicManager.get().currPlayingMusic!=null) {
            try {
                initData()
            }catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // updateProgress is registered before scheduleSeekBarUpdate(). onPlayerPause and onPlayerStop
        // call stopSeekBarUpdate(), and onPlayerStart calls scheduleSeekBarUpdate() again.
        timerTaskManager= TimerTaskManager()
        timerTaskManager.setUpdateProgressTask(this::updateProgress)
        timerTaskManager.scheduleSeekBarUpdate()
        // Paired with removePlayerEventListener(this) in onDestroy.
        MusicManager.get().addPlayerEventListener(this)
    }
    private fun updateProgress() {
        // Called on every timer tick, so the highlighted lyric row follows playback without any
        // separate lyric timer.
        lrcView.smoothScrollToTime(MusicManager.get().progress)
        // The seek bar runs 0..1000, so progress is scaled against duration: progress 30000 of
        // duration 120000 gives seek bar progress 250.
        seekBar.progress = (MusicManager.get().progress.toFloat() / MusicManager.get().duration * 1000).toInt()
        // Both labels are refreshed on each tick, so totalTime also catches up once the player
        // reports a duration after a switch.
        currentTime.text=FormatDuration.INSTANCE.format(MusicManager.get().progress.toInt())
        totalTime.text=FormatDuration.INSTANCE.format(MusicManager.get().duration)
    }
    private fun initView(){
        // The info panel is filled at tap time, so it always names the song playing now; with no
        // current song the tap does nothing.
        share.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(MusicManager.get().currPlayingMusic!=null) {
                    infoName.text="歌曲名称："+MusicManager.get().currPlayingMusic.songName
                    infoSinger.text="歌手："+MusicManager.get().currPlayingMusic.artist
                    infoRelativeLayout.startAnimation(TranslateAnimationHelper.showAction())
                    infoRelativeLayout.visibility=View.VISIBLE
                }
            }
        })
        back.setOnClickListener(object :View.OnClickListener{
            // Goes through finishActivity rather than finish() so the result code is set on this
            // path too.
            override fun onClick(v: View?) {
               finishActivity()
            }

        })
        next.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Next and previous act only when hasNext() / hasPre() allow it. Otherwise a toast says this
                // is the last or first song.
                if(MusicManager.get().hasNext()){
                    MusicManager.get().playNext()
                }else{
                    val toast=Toast.makeText(this@PlayMusicActivity,"当前是最后一首",Toast.LENGTH_SHORT)
                    toast.show()
                }}
        })
        prevous.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(MusicManager.get().hasPre()) {
                    MusicManager.get().playPre()
                }
                    else{
                        val toast=Toast.makeText(this@PlayMusicActivity,"当前是第一首",Toast.LENGTH_SHORT)
                        toast.show()
                    }
                }
        })
        // Only sets the starting drawable; later changes come from the listener below and from the
        // start, pause, stop, completion and error callbacks.
        if(MusicManager.get().status==MusicManager.STATE_PLAYING){
            play.setButtonDrawable(R.mipmap.play_stop)
        }else{
            play.setButtonDrawable(R.mipmap.play_start)
        }
        // The handler branches on status rather than isChecked. For status values other than 3 or 4
        // nothing is called, though the toggle's checked state still flips.
        play.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                when {
                    MusicManager.get().status==MusicManager.STATE_PLAYING -> {
                        buttonView.setButtonDrawable(R.mipmap.play_start)
                        MusicManager.get().pauseMusic()
                    }
                    MusicManager.get().status==MusicManager.STATE_PAUSED -> {
                        buttonView.setButtonDrawable(R.mipmap.play_stop)
                        MusicManager.get().resumeMusic()
                    }
                }}
        })

        list.setOnClickListener(object : View.OnClickListener{
            // Each opening rebuilds the list from playList, so entries added or removed since the
            // last opening show up.
            override fun onClick(v: View?) {
                listLinearLayout.startAnimation(TranslateAnimationHelper.showAction())
                listLinearLayout.visibility=View.VISIBLE
                setPlayListData()
            }
        })
        // The download icon is selected only when currPlayingMusic exists and playCount is non-zero.
        if (MusicManager.get().currPlayingMusic == null || MusicManager.get().currPlayingMusic.playCount == 0) {
            Glide.with(this)
                    .load(R.mipmap.play_download)
                    .into(download)
        } else {
            Glide.with(this)
                    .load(R.mipmap.play_download_selected)
                    .into(download)
        }
        // playCount is read as the download flag here: 1 gives the already-downloaded toast; any
        // other value goes on to the local-song test.
        download.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (MusicManager.get().currPlayingMusic.playCount == 1) {
                    val toast = Toast.makeText(this@PlayMusicActivity, "当前歌曲已下载", Toast.LENGTH_SHORT)
                    toast.show()
                }
                else {
                    // A song whose songId equals songName is treated as local. Such songs are refused with
                    // a toast instead of being handed to DownloadManager.
                    if (MusicManager.get().currPlayingMusic.songId != MusicManager.get().currPlayingMusic.songName) DownloadManager.download(this@PlayMusicActivity, MusicToSongInfo.fomart(MusicManager.get().currPlayingMusic)) else {
                        val toast = Toast.makeText(this@PlayMusicActivity, "本地歌曲不能添加到下载列表", Toast.LENGTH_SHORT)
                        toast.show()
                    }
                }
            }
        })
        // One full turn of 0 to 360 degrees takes 30000 ms with a linear interpolator and endless
        // repeats, so the disc turns once every 30 seconds at steady speed.
        animation= ObjectAnimator.ofFloat(round, "rotation", 0f, 360f)
        animation.duration=30000
        animation.interpolator= LinearInterpolator()
        animation.repeatCount=ValueAnimator.INFINITE
        // start() followed by pause() leaves the animator paused mid-run rather than never
        // started, so onPlayerStart has a paused animation to resume; one that end() stopped
        // (completion, stop, error) it starts again.
        if(MusicManager.isPlaying()){
            animation.start()
        }else{
            animation.start()
            animation.pause()
        }
        // Any playMode value other than 1 or 2 is shown as loop and written back as 3, so the tap
        // handler below always starts from a known mode.
        when(MusicManager.get().playMode){
            MusicManager.PLAY_IN_SINGLE_LOOP->type.setImageResource(R.mipmap.play_single_cycle)
            MusicManager.PLAY_IN_RANDOM->type.setImageResource(R.mipmap.play_random)
            else->{
                type.setImageResource(R.mipmap.play_loop)
                MusicManager.get().setPlayMode(MusicManager.PLAY_IN_LIST_LOOP)
            }
        }
        // Each tap moves one step along the cycle list loop, random, single loop and back to list
        // loop, setting the icon for the new mode; the else branch covers list loop and any other
        // value.
        type.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                when(MusicManager.get().playMode){
                    MusicManager.PLAY_IN_SINGLE_LOOP->{
                        type.setImageResource(R.mipmap.play_loop)
                        MusicManager.get().setPlayMode(MusicManager.PLAY_IN_LIST_LOOP)
                    }
                    MusicManager.PLAY_IN_RANDOM->{
                        type.setImageResource(R.mipmap.play_single_cycle)
                        MusicManager.get().setPlayMode(MusicManager.PLAY_IN_SINGLE_LOOP)
                    }
                    else->{
                        type.setImageResource(R.mipmap.play_random)
                        MusicManager.get().setPlayMode(MusicManager.PLAY_IN_RANDOM)
                    }
                }
            }
        })
        // Tapping the disc swaps it for the lyrics and tapping the lyrics swaps back, so exactly
        // one of the two groups is visible after either tap.
        groupCircle.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                groupCircle.visibility=View.GONE
                groupLrc.visibility=View.VISIBLE
            }
        })
        lrcView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                groupCircle.visibility=View.VISIBLE
                groupLrc.visibility=View.GONE
            }
        })
        // Dragging the lyrics to a row seeks playback to the time that row reports.
        lrcView.setLrcViewSeekListener(object : com.hw.lrcviewlib.ILrcViewSeekListener {
            override fun onSeek(row: com.hw.lrcviewlib.LrcRow?, time: Long) {
                MusicManager.get().seekTo(time.toInt())
            }
        })
        seekBar.setOnSeekBarChangeListener(object :SeekBar.OnSeekBarChangeListener{
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Seeking happens only when the touch is released, so dragging doesn't issue a
                // seek per step. It reverses the mapping in updateProgress: progress 250 with duration
                // 200000 seeks to 50000.
                MusicManager.get().seekTo(((seekBar.progress.toFloat() / 1000) * MusicManager.get().duration).toInt())
            }
            // Left empty, so the bar's own updates from updateProgress never issue a seek.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }
        })

        // Starts empty; setPlayListData supplies the rows when the panel opens or the song
        // changes.
        listAdapter=PlayListAdapter(java.util.ArrayList())
        listRecyclerView.adapter=listAdapter
        // Tapping the panel background slides it out; the panel stays unclickable for 500 ms,
        // after which a Handler on the main looper restores it, so taps during the hide animation
        // are ignored.
        listLinearLayout.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                listLinearLayout.startAnimation(TranslateAnimationHelper.hiddenAction())
                listLinearLayout.visibility=View.GONE
                listLinearLayout.isClickable = false
                Handler().postDelayed({ listLinearLayout.isClickable = true }, 500)
            }
        })
        listAdapter.setOnItemChildClickListener(object :BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

                // Tapping a child of a row other than currPlayingIndex passes that entry to
                // deleteSongInfoOnPlayList() with true and redraws the list. Tapping the current row
                // goes through hasNext(). If the current song is not the last entry, it takes the
                // same true path. If it is last, playMusicByIndex(0) runs first and the false path is
                // used. When hasNext() is false, stopMusic() runs, the entry goes through the false
                // path, and the screen closes.
                if(MusicManager.get().currPlayingIndex!=position){
                    MusicManager.get().deleteSongInfoOnPlayList((MusicManager.get().playList)[position], true)
                    setPlayListData()
                }else{
                    if(MusicManager.get().hasNext()){
                        val currentSong = MusicManager.get().currPlayingMusic
                        val musicList = MusicManager.get().playList
                        // Compared with equality against the last entry of playList to tell
                        // whether the current song sits at the end of the list.
                        if(currentSong!=musicList.last()) MusicManager.get().deleteSongInfoOnPlayList((MusicManager.get().playList)[position], true)
                        else{
                            MusicManager.get().playMusicByIndex(0)
                            MusicManager.get().deleteSongInfoOnPlayList((MusicManager.get().playList)[position], false)
                        }
                        setPlayListData()

                    }else{
                        MusicManager.get().stopMusic()
                        MusicManager.get().deleteSongInfoOnPlayList((MusicManager.get().playList)[position], false)
                        finishActivity()
                        }
                    }
            }
        })
        listAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // A tap on another row passes its position to playMusicByIndex(). A tap on the row
                // at currPlayingIndex only shows a toast with the current song name.
                if (MusicManager.get().currPlayingIndex != position) {
                    MusicManager.get().playMusicByIndex(position)
                    setPlayListData()
                } else
                {
                val toast = Toast.makeText(this@PlayMusicActivity, "当前正在播放：" + MusicManager.get().currPlayingMusic.songName, Toast.LENGTH_SHORT)
                toast.show()
            }
        }})
        // The clear-all action asks for confirmation first; the negative button has no listener,
        // so cancelling only closes the dialog.
        listDeleteAllBtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val dialog = AlertDialog.Builder(this@PlayMusicActivity).setMessage("确定要清空播放列表吗")
                        .setNegativeButton("取消", null).setPositiveButton("清空") { _, _ ->
                            MusicManager.get().stopMusic()
                            // Confirming the dialog calls stopMusic(), then passes every entry of
                            // playList to deleteSongInfoOnPlayList() with false, then closes the screen.
                            for (info in MusicManager.get().playList) {
                                MusicManager.get().deleteSongInfoOnPlayList(info, false)
                            }
                            finishActivity()
                        }.create()
                dialog.show()
            }

        })
        // Same hide-and-disable pattern as the list panel: slide out, then ignore taps for 500 ms.
        infoRelativeLayout.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                infoRelativeLayout.startAnimation(TranslateAnimationHelper.hiddenAction())
                infoRelativeLayout.visibility=View.GONE
                infoRelativeLayout.isClickable = false
                Handler().postDelayed({ infoRelativeLayout.isClickable = true }, 500)
            }
        })
    }
    /**
     * The list is rebuilt from playList on every call. Only the entry equal to currPlayingMusic is
     * marked isPlaying, and the header shows the count as "共N首".
     */
    private fun setPlayListData() {
        val musicList = ArrayList<Music>()

        for (info in MusicManager.get().playList) {
            // Equality with currPlayingMusic picks the row to mark, so a duplicate entry equal to
            // the current song would also be marked.
            if (info == MusicManager.get().currPlayingMusic) {
                val music = MusicToSongInfo.fomart(info)
                music.isPlaying = true
                musicList.add(music)
            } else {
                musicList.add(MusicToSongInfo.fomart(info))
            }
        }
        listSizeText.text = "共" + musicList.size + "首"
        listAdapter.setNewData(musicList)
    }
    /**
     * Runs from onCreate and from onMusicSwitch, and reads currPlayingMusic afresh each time, so
     * every song-specific view is redrawn for the song now playing.
     */
    private fun initData() {
        songName.text=MusicManager.get().currPlayingMusic.songName
        // An empty songCover falls back to R.mipmap.music_img, for both the blurred background and the
        // round cover below.
        if (TextUtils.isEmpty(MusicManager.get().currPlayingMusic.songCover)) {
            // Loaded as a bitmap into a SimpleTarget so it can be passed through
            // ImageFilter.blurBitmap before it becomes the background.
            Glide.with(this as Activity)
                    .asBitmap().load(R.mipmap.music_img)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            bg.setImageBitmap(ImageFilter.blurBitmap(this@PlayMusicActivity, resource, 20f, 0.1f))
                        }
                    })
        } else {
            Glide.with(this as Activity)
                    .asBitmap().load(MusicManager.get().currPlayingMusic.songCover)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            bg.setImageBitmap(ImageFilter.blurBitmap(this@PlayMusicActivity, resource, 20f, 0.1f))
                        }
                    })
        }
        if (TextUtils.isEmpty(MusicManager.get().currPlayingMusic.songCover)) {
            // The same source goes through GlideCircleTransform into img, the round cover inside
            // the rotating disc.
            Glide.with(this@PlayMusicActivity)
                    .load(R.mipmap.music_img)
                    .apply(RequestOptions().transform(GlideCircleTransform(this)))
                    .into(img)
        }
        else {
            Glide.with(this@PlayMusicActivity)
                    .load(MusicManager.get().currPlayingMusic.songCover)
                    .apply(RequestOptions().transform(GlideCircleTransform(this)))
                    .into(img)
        }
        // The lyrics request uses the song name and downloadUrl; the result comes back through
        // onLrcFile, which replaces the lyrics data.
        presenter.getLrcData(MusicManager.get().currPlayingMusic.songName, MusicManager.get().currPlayingMusic.downloadUrl)

        // The list is rebuilt only when its panel is open, so after a switch the marked row moves
        // to the new song; a closed panel is rebuilt when it next opens.
        if (listLinearLayout.visibility == View.VISIBLE) {
            setPlayListData()
        }

        // The collect icon follows the current song: selected for favorites == 1, normal otherwise.
        if (MusicManager.get().currPlayingMusic.favorites == 1) {
            collect.setImageResource(R.mipmap.play_collect_selected)
        } else {
            collect.setImageResource(R.mipmap.play_collect_normal)
        }

        // Set again on every initData call; each call replaces the previous listener, so taps are
        // still handled once.
        collect.setOnClickListener {
            // The same songId == songName test marks a song as local, and local songs cannot be collected.
            if (MusicManager.get().currPlayingMusic.songId != MusicManager.get().currPlayingMusic.songName)
                presenter.setCollection(MusicManager.get().currPlayingMusic.songId)
            else {
                val toast = Toast.makeText(this@PlayMusicActivity, "本地歌曲不能点赞", Toast.LENGTH_SHORT)
                toast.show()
            }
        }
    }
    /**
     * Code 1 means collected and code 0 means uncollected. Each updates the icon and passes the
     * matching value to setFavorites(). Any other code shows only the network failure toast.
     */
    override fun onCollection(code: Int) {
        if (code == 1) {
            val toast = Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT)
            toast.show()
            collect.setImageResource(R.mipmap.play_collect_selected)
            // In both success branches setCurrMusic is called with currPlayingIndex before the
            // favorites flag is written on currPlayingMusic.
            MusicManager.get().setCurrMusic(MusicManager.get().currPlayingIndex)
            MusicManager.get().currPlayingMusic.run {
                setFavorites(1)
            }
        } else if (code == 0) {
            val toast = Toast.makeText(this, "取消收藏成功", Toast.LENGTH_SHORT)
            toast.show()
            MusicManager.get().setCurrMusic(MusicManager.get().currPlayingIndex)
            MusicManager.get().currPlayingMusic.run {
                setFavorites(0)
            }
            collect.setImageResource(R.mipmap.play_collect_normal)
        } else {
            val toast = Toast.makeText(this, "收藏失败，请检查网络状况", Toast.LENGTH_SHORT)
            toast.show()
        }
    }
    override fun onLrcFile(lrcFile: File) {
        // Sizes and colours are applied to lrcSetting before commitLrcSettings() and setLrcData, so the new lyrics
        // render with them.
        val listLrcElement = LrcDataBuilder().Build(lrcFile)
        // TimeTextSize is set as a plain 40, while the row text sizes and line padding go through
        // dip().
        lrcView.lrcSetting.TimeTextSize=40
        lrcView.lrcSetting.setHeightLightRowTextSize(dip(18))
        lrcView.lrcSetting.setTrySelectRowTextSize(dip(18))
        lrcView.lrcSetting.setNormalRowTextSize(dip(16))
        lrcView.lrcSetting.setHeightRowColor(Color.WHITE)
        lrcView.lrcSetting.setNormalRowColor(Color.parseColor("#ACACAC"))
        lrcView.lrcSetting.setTrySelectRowColor(Color.WHITE)
        lrcView.lrcSetting.LinePadding=dip(28)
        lrcView.commitLrcSettings()
        lrcView.setLrcData(listLrcElement)
    }
    /**
     * Left empty, so no loading indicator is shown while the presenter works.
     */
    override fun onAsyncLoading(isAsyncLoading: Boolean) {
    }
    /**
     * end() rather than pause() leaves the animator not started, so the next onPlayerStart calls
     * start() and the disc turns from 0 degrees.
     */
    override fun onPlayerStop() {
        timerTaskManager.stopSeekBarUpdate()
        animation.end()
        play.setButtonDrawable(R.mipmap.play_start)
    }
    /**
     * Each switch redraws the screen for the new song; exceptions are printed and swallowed as in
     * onCreate, so a bad entry leaves the previous views in place.
     */
    override fun onMusicSwitch(info: SongInfo?) {
        try {
            initData()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    override fun onPlayCompletion() {
        // Resets the disc, the play drawable, the bar and the current time label; the timer is not
        // touched here.
        animation.end()
        play.setButtonDrawable(R.mipmap.play_start)
        seekBar.progress = 0
        currentTime.text="00:00"
    }
    /**
     * pause() keeps the current angle, so a later resume continues the turn from where it stopped.
     */
    override fun onPlayerPause() {
        timerTaskManager.stopSeekBarUpdate()
        animation.pause()
        play.setButtonDrawable(R.mipmap.play_start)
    }
    override fun onPlayerStart() {
        timerTaskManager.scheduleSeekBarUpdate()
        // isStarted is true after start() plus pause() (onCreate or onPlayerPause) and false after
        // end() (stop, completion or error), so resume() and start() are each picked for the right
        // case.
        if (animation.isStarted) animation.resume() else animation.start()
        play.setButtonDrawable(R.mipmap.play_stop)
    }

    /**
     * The player's error text is only logged; the user sees a fixed toast, and the disc and button
     * return to the stopped look.
     */
    override fun onError(errorMsg: String) {
        val toast=Toast.makeText(this,"播放出错，请检查网络状态",Toast.LENGTH_SHORT)
        toast.show()
        LogUtils.d("play_error",errorMsg)
        animation.end()
        play.setButtonDrawable(R.mipmap.play_start)
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.d("test",2)
        // The teardown mirrors onCreate: the timer's onRemoveUpdateProgressTask(), then the
        // removePlayerEventListener(this) counterpart of addPlayerEventListener(this),
        // then the presenter is detached.
        timerTaskManager.onRemoveUpdateProgressTask()
        MusicManager.get().removePlayerEventListener(this)
        presenter.detachView()
    }

    /**
     * The back key closes the topmost layer first: with the list panel open, the first press hides
     * only the list, a second press hides an open info panel, and a third closes the screen.
     * Returning true stops the default back handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (listLinearLayout.visibility == View.VISIBLE) {
                listLinearLayout.startAnimation(TranslateAnimationHelper.hiddenAction())
                listLinearLayout.visibility = View.GONE
            } else if(infoRelativeLayout.visibility==View.VISIBLE){
                infoRelativeLayout.startAnimation(TranslateAnimationHelper.hiddenAction())
                infoRelativeLayout.visibility = View.GONE
            }else{
                finishActivity()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

     /**
      * Every close this screen performs itself goes through here (back button, back key, removing
      * the last playing entry, clearing the list), so the caller gets result code 666 on each of
      * those paths.
      */
     fun finishActivity(){
         setResult(666)
         finish()
     }

    /**
     * Most views are looked up by numeric literal ids and three by R.id; each result is cast to a
     * concrete type, so a wrong id or type throws here during onCreate instead of later in a
     * listener.
     */
    private fun findView(){
        back=findViewById(66050) as LinearLayout
        songName=findViewById(66051) as TextView
        round=findViewById(66070) as RelativeLayout
        bg=findViewById(66049) as ImageView
        img=findViewById(66053) as ImageView
        share=findViewById(66052) as LinearLayout
        type=findViewById(66054) as ImageView
        collect=findViewById(66055) as ImageView
        download=findViewById(66056) as ImageView
        list=findViewById(66066) as ImageView
        play=findViewById(66067) as ToggleButton
        prevous=findViewById(66069) as ImageView
        next=findViewById(66068) as ImageView
        seekBar= findViewById(R.id.seekbar) as SeekBar
        currentTime=findViewById(66057) as TextView
        totalTime=findViewById(66064) as TextView
        groupCircle=findViewById(66072) as LinearLayout
        groupLrc=findViewById(66073) as LinearLayout
        lrcView=findViewById(66080) as LrcView
        listLinearLayout=findViewById(66082) as RelativeLayout
        listRecyclerView=findViewById(66081) as RecyclerView
        listDeleteAllBtn= findViewById(R.id.header_play_list_delete_all) as ImageView
        listSizeText= findViewById(R.id.header_play_list_size) as TextView
        infoRelativeLayout=findViewById(66083) as RelativeLayout
        infoName=findViewById(66084) as TextView
        infoSinger=findViewById(66085) as TextView
    }

}
