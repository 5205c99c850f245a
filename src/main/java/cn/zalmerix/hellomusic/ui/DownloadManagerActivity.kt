/*
 * Lists the download tasks stored by OkGo's download database and shows a small player bar for the
 * song MusicManager is currently handling. create() sets the layout, wires the list in initView(),
 * builds the player bar in music(), then fills the shared tasks list through getTaskData() and
 * refreshes the adapter. Every list action refills tasks from the database and then calls
 * notifyDataSetChanged, because the adapter reads that same list. MusicManager player events
 * switch the bar's visibility, icon, cover and lyrics, and a timer scrolls the lyrics to the
 * playback position. destroy() unregisters the listener and the lyric task.
 */
package cn.zalmerix.hellomusic.ui

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton

import cn.zalmerix.hellomusic.R
import cn.zalmerix.hellomusic.ad.AdManagement
import cn.zalmerix.hellomusic.base.BaseActivity
import cn.zalmerix.hellomusic.bean.Music
import cn.zalmerix.hellomusic.ui.adapter.DownloadAdapter
import cn.zalmerix.hellomusic.ui.presenter.DownloadManagerPresenter
import cn.zalmerix.hellomusic.ui.ui.ClassifyHeaderUI
import cn.zalmerix.hellomusic.ui.ui.DownloadManagerActivityUI
import cn.zalmerix.hellomusic.ui.view.DownloadManagerView
import cn.zalmerix.hellomusic.utils.FileUtils
import cn.zalmerix.hellomusic.utils.ImageFilter
import cn.zalmerix.hellomusic.utils.LogUtils
import cn.zalmerix.hellomusic.utils.MD5Utils
import cn.zalmerix.hellomusic.utils.Player
import cn.zalmerix.hellomusic.utils.SharedPreferencesManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.hw.lrcviewlib.LrcDataBuilder
import com.hw.lrcviewlib.LrcView
import com.lzx.musiclibrary.aidl.listener.OnPlayerEventListener
import com.lzx.musiclibrary.aidl.model.SongInfo
import com.lzx.musiclibrary.manager.MusicManager
import com.lzx.musiclibrary.manager.TimerTaskManager
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.db.DownloadManager
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.lzy.okserver.OkDownload
import com.lzy.okserver.download.DownloadTask

import java.io.File
import java.util.ArrayList

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageBitmap
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource

/**
 * Implements OnPlayerEventListener so MusicManager callbacks drive the player bar; the activity
 * registers itself in music() and unregisters in destroy().
 */
class DownloadManagerActivity : BaseActivity<DownloadManagerPresenter, DownloadManagerView>(),
        DownloadManagerView, OnPlayerEventListener {

    /**
     * The adapter holds this same list, so getTaskData refills it in place; the adapter only shows
     * the change after notifyDataSetChanged.
     */
    private val tasks = ArrayList<DownloadTask>()
    private lateinit var adapter: DownloadAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var toolbar: Toolbar
    private lateinit var textView: TextView

    private lateinit var musicLayout: RelativeLayout
    private lateinit var musicBg: ImageView
    private lateinit var musicImg: ImageView
    private lateinit var musicName: TextView
    private lateinit var musicLrc: LrcView
    private lateinit var musicPlay: ToggleButton
    private lateinit var musicClickLayout: LinearLayout
    /**
     * Runs the lyric-scrolling task on a repeating schedule; onPlayerStart restarts it and
     * onPlayerPause and onPlayerStop stop it.
     */
    private lateinit var timerTaskManager: TimerTaskManager

    override fun createPresenter(): DownloadManagerPresenter {
        return DownloadManagerPresenter()
    }

    /**
     * Returns the toolbar assigned in initView, so it only holds a value after initView has run.
     */
    override fun setToolbar(): Toolbar {
        return toolbar
    }

    override fun setLayoutColor() {
        // A stored color of 0 uses the title color resource; any other stored value gives white
        // title text.
        if (SharedPreferencesManager.color == 0){
            textView.textColorResource = R.color.toolbar_title_text_color
        }else{
            textView.textColor = Color.WHITE
        }
    }

    override fun create(bundle: Bundle?) {
        // The layout must be set first, because initView, the musicLayout lookup and music() all
        // find their views in it.
        DownloadManagerActivityUI().setContentView(this)
        AdManagement.showAdByInterstitial()
        initView()
        musicLayout = findViewById(R.id.music_background) as RelativeLayout
        // The bar shows when a song is playing or paused and hides otherwise; later onPlayerStart
        // and onPlayerStop change this.
        if (MusicManager.isPlaying() || MusicManager.isPaused()) {
            musicLayout.visibility = View.VISIBLE
        } else {
            musicLayout.visibility = View.GONE
        }

        // Any exception from building the player bar is only printed, so the download list below
        // still loads.
        try {
            music()
        }catch (e: Exception){
            e.printStackTrace()
        }
        getTaskData()
        initData()

    }

    private fun initView() {
        textView = findViewById(R.id.text) as TextView
        toolbar = findViewById(R.id.toolbar) as Toolbar
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            toolbar.elevation = 15.0f
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The adapter is built over the shared tasks list, so it needs no copy when the list is
        // refilled.
        adapter = DownloadAdapter(this, tasks)
        //添加头
        adapter.addHeaderView(ClassifyHeaderUI().createView(AnkoContext.create(this, this)))

        recyclerView = findViewById(R.id.download_list) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        // Only a finished task opens the popup on a child click; every other status does nothing.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val task = tasks[position]
            val status = task.progress.status
            when (status) {
                // finished
                Progress.FINISH -> initListPopupIfNeed(view, position)
            }
        }

        // NONE, PAUSE and ERROR start the task, LOADING pauses it, and FINISH plays the Music
        // stored in progress.extra1; the cast throws if extra1 holds anything else.
        adapter.setOnItemClickListener { adapter, view, position ->
            val task = tasks[position]
            val status = task.progress.status
            when (status) {
                Progress.NONE -> task.start()
                Progress.LOADING -> task.pause()
                Progress.PAUSE, Progress.ERROR -> task.start()
                Progress.FINISH -> {
                    Player.play(this, task.progress.extra1 as Music)
                }
            }
            // The list is rebuilt from the database after the click so the shown statuses follow
            // the new task state.
            getTaskData()
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Clears the list first, so an exception leaves it empty or partly filled. Failures are only
     * logged. Tasks whose filePath is not an existing regular file are passed to remove(). A null
     * filePath throws here and stops the check for the remaining tasks.
     */
    private fun getTaskData(){
        try {
            tasks.clear()
            val downloadManager = DownloadManager.getInstance()
            val progressList = downloadManager.getAll()
            // OkDownload.restore turns each stored Progress record into a DownloadTask.
            val restoredTasks = OkDownload.restore(progressList)
            tasks.addAll(restoredTasks)
            // Reversed so the last record returned by getAll appears at the top.
            tasks.reverse()
            for (task in tasks){
                // remove() drops the task's record, but the task stays in tasks for this pass and
                // is gone only after the next refresh.
                if (!File(task.progress.filePath).isFile) {
                    task.remove()
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    private fun initData() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Shows the popup for a finished task: delete opens the confirm dialog and next hands the
     * task's Music to Player.nextPlay.
     */
    private fun initListPopupIfNeed(view: View, position: Int) {
        val popup = PopupMenu(this, view)
        popup.menuInflater.inflate(R.menu.menu2, popup.menu)
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menu3_delete -> showDeleteDialog(position)
                R.id.menu3_next -> Player.nextPlay(this@DownloadManagerActivity,
                        tasks[position].progress.extra1 as Music)
            }
            // Returns false, so the menu click is reported as not consumed.
            false
        }
        popup.show()
    }

    private fun showDeleteDialog(position: Int) {
        // The dialog's checkbox writes this captured flag, and the OK handler reads it; for
        // example, ticking the box passes true to remove.
        var deleteFile = false
        val items = arrayOf(getString(R.string.delete_local_file))
        val checkItems = booleanArrayOf(false)
        val dialog = AlertDialog.Builder(this)
        dialog.setTitle(getString(R.string.delete_local_file_hint))
        dialog.setMultiChoiceItems(items, checkItems) { dialogInterface, which, isChecked -> deleteFile = isChecked }
        dialog.setNegativeButton(getString(R.string.cancle), null)
        // The position comes from when the popup opened, and the list is refilled and the adapter
        // refreshed after removal.
        dialog.setPositiveButton(getString(R.string.ok)) { dialog, which ->
            LogUtils.d("boolean", deleteFile)
            tasks[position].remove(deleteFile)

            getTaskData()
            adapter.notifyDataSetChanged()
        }
        dialog.show()
    }

    /**
     * Binds the bar's views, the play toggle, the lyric timer and the player listener, then fills
     * name, cover and lyrics only when a current song exists.
     */
    private fun music(){
        musicBg = findViewById(R.id.list_download_music_bg) as ImageView
        musicImg = findViewById(R.id.list_music_img) as ImageView
        musicName = findViewById(R.id.list_download_music_name) as TextView
        musicLrc = findViewById(R.id.list_music_lrc) as LrcView
        musicPlay = findViewById(R.id.list_play_button) as ToggleButton
        musicClickLayout = findViewById(R.id.list_music_layout) as LinearLayout
        musicClickLayout.setOnClickListener {
            startActivity<PlayMusicActivity>()
        }
        // The pause icon is set only when a song is playing; otherwise the toggle keeps the
        // drawable from the layout.
        if (MusicManager.isPlaying()){
            musicPlay.setButtonDrawable(R.mipmap.main_play_stop)
        }
        // The checked state is ignored; MusicManager.isPlaying alone decides whether to pause or
        // resume and which icon to show.
        musicPlay.setOnCheckedChangeListener{
            compoundButton: CompoundButton?, isChecked: Boolean ->
            if (MusicManager.isPlaying()){
                compoundButton!!.setButtonDrawable(R.mipmap.main_play_start)
                MusicManager.get().pauseMusic()
            }else{
                compoundButton!!.setButtonDrawable(R.mipmap.main_play_stop)
                MusicManager.get().resumeMusic()
            }
        }
        timerTaskManager = TimerTaskManager()
        timerTaskManager.scheduleSeekBarUpdate()
        // On each tick the task reads the current playback progress and scrolls the lyric view to
        // that time.
        timerTaskManager.setUpdateProgressTask(Runnable {
            //获取当前进度
            val progress = MusicManager.get().progress
            musicLrc.smoothScrollToTime(progress)
        })

        // The listener is registered before the early return, so a later song switch still fills
        // the bar when nothing is current now.
        MusicManager.get().addPlayerEventListener(this)
        if (MusicManager.get().currPlayingMusic == null){
            return
        }

        musicName.text = MusicManager.get().currPlayingMusic.getSongName()
        // With an empty cover, the bundled placeholder image fills both the thumbnail and the
        // blurred background; otherwise the cover is loaded twice, once for the thumbnail and once
        // as a bitmap to blur.
        if (TextUtils.isEmpty(MusicManager.get().currPlayingMusic.getSongCover())) {
            Glide.with(this@DownloadManagerActivity)
                    .load(R.mipmap.music_img).into(musicImg)
            Glide.with(this)
                    .asBitmap()
                    .load(R.mipmap.music_img)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            // The loaded bitmap is blurred with fixed arguments and set as the bar
                            // background.
                            musicBg.imageBitmap = ImageFilter.blurBitmap(this@DownloadManagerActivity, resource, 20f, .1f)
                        }
                    })
        } else {
            Glide.with(this@DownloadManagerActivity).load(MusicManager.get().currPlayingMusic.getSongCover())
                    .into(musicImg)
            Glide.with(this@DownloadManagerActivity)
                    .asBitmap()
                    .load(MusicManager.get().currPlayingMusic.getSongCover())
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            musicBg.imageBitmap = ImageFilter.blurBitmap(this@DownloadManagerActivity, resource, 20f, .1f)
                        }
                    })
        }

        // Lyrics load last, after the name and cover are set.
        setLrcData(MusicManager.get().currPlayingMusic)
    }

    /**
     * Left empty; the player bar does not react to async loading.
     */
    override fun onAsyncLoading(loading: Boolean) {

    }

    /**
     * Shows the bar, switches to the pause icon and restarts lyric scrolling.
     */
    override fun onPlayerStart() {
        musicLayout.visibility = View.VISIBLE
        musicPlay.setButtonDrawable(R.mipmap.main_play_stop)
        timerTaskManager.scheduleSeekBarUpdate()
    }

    /**
     * Stops the timer, so the lyrics freeze at the paused position.
     */
    override fun onPlayerPause() {
        musicPlay.setButtonDrawable(R.mipmap.main_play_start)
        timerTaskManager.stopSeekBarUpdate()
    }

    /**
     * Hides the whole bar as well as stopping the timer.
     */
    override fun onPlayerStop() {
        musicLayout.visibility = View.GONE
        timerTaskManager.stopSeekBarUpdate()
    }

    /**
     * Left empty; completion changes nothing in the bar.
     */
    override fun onPlayCompletion() {

    }

    /**
     * Repeats music()'s name, cover and lyric steps for the new song given by the event rather
     * than MusicManager's current song.
     */
    override fun onMusicSwitch(music: SongInfo) {
        if (MusicManager.isPlaying()){
            musicPlay.setButtonDrawable(R.mipmap.main_play_stop)
        }
        musicName.text = music.getSongName()
        if (TextUtils.isEmpty(music.getSongCover())) {
            Glide.with(this)
                    .load(R.mipmap.music_img).into(musicImg)
            Glide.with(this)
                    .asBitmap()
                    .load(R.mipmap.music_img)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            musicBg.imageBitmap = ImageFilter.blurBitmap(this@DownloadManagerActivity, resource, 20f, .1f)
                        }
                    })
        } else {
            Glide.with(this).load(music.getSongCover())
                    .into(musicImg)
            Glide.with(this).asBitmap()
                    .load(music.getSongCover())
                    .into(object : SimpleTarget<Bitmap>(){
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            musicBg.imageBitmap = ImageFilter.blurBitmap(this@DownloadManagerActivity, resource, 20f, .1f)
                        }
                    })
        }
        setLrcData(music)
    }

    /**
     * Only the icon is reset to the play image; the bar stays visible and the timer is left as it
     * is.
     */
    override fun onError(error: String) {
        musicPlay.setButtonDrawable(R.mipmap.main_play_start)
    }

    /**
     * On a cache hit, the lyric file is read from the Lrc folder by the MD5 of the title plus
     * ".lrc". On a miss, it is downloaded from music.getDownloadUrl() into that folder as the plain title plus
     * ".lrc".
     */
    private fun setLrcData(music: SongInfo) {
        // The cache check and the read path both use the MD5 of the title plus ".lrc", under the
        // storage directory's com.hello.hellomusic/temp/Lrc folder.
        if (FileUtils.fileIsExists(MD5Utils.convertTextToMD5(music.getSongName() + ".lrc"))) {
            val lrcPath = com.lzx.musiclibrary.cache.CacheUtils.getStorageDirectoryPath() + File.separator + "com.hello.hellomusic" + File.separator +
                    "temp" + File.separator + "Lrc" + File.separator + MD5Utils.convertTextToMD5(music.getSongName() + ".lrc")
            val lrcFile = File(lrcPath)
            val list = LrcDataBuilder().Build(lrcFile)
            // Both branches apply the same style; commitLrcSettings runs before setLrcData so the
            // rows are drawn with the new settings.
            musicLrc.lrcSetting.TimeTextSize = 40
            musicLrc.lrcSetting.setHeightLightRowTextSize(dip(12))
            musicLrc.lrcSetting.setTrySelectRowTextSize(dip(12))
            musicLrc.lrcSetting.setNormalRowTextSize(dip(12))
            musicLrc.lrcSetting.setHeightRowColor(Color.WHITE)
            musicLrc.lrcSetting.setNormalRowColor(Color.parseColor("#ACACAC"))
            musicLrc.lrcSetting.setTrySelectRowColor(Color.WHITE)
            musicLrc.commitLrcSettings()
            musicLrc.setLrcData(list)

        } else {
            // Folder the lyric file is saved into; FileCallback gets it with a trailing separator
            // and the title plus ".lrc" as the file name.
            val file = File(com.lzx.musiclibrary.cache.CacheUtils.getStorageDirectoryPath() + "/com.hello.hellomusic/temp/Lrc/")
            OkGo.get<File>(music.getDownloadUrl())
                    .execute(object : FileCallback(file.toString() + "/", music.getSongName() + ".lrc") {

                        override fun onSuccess(response: Response<File>) {
                            // The downloaded file returned in the response body is parsed and
                            // shown with the same style as a cached file.
                            val list = LrcDataBuilder().Build(response.body())
                            musicLrc.lrcSetting.TimeTextSize = 40
                            musicLrc.lrcSetting.setHeightLightRowTextSize(this@DownloadManagerActivity.dip(12))
                            musicLrc.lrcSetting.setTrySelectRowTextSize(this@DownloadManagerActivity.dip(12))
                            musicLrc.lrcSetting.setNormalRowTextSize(this@DownloadManagerActivity.dip(12))
                            musicLrc.lrcSetting.setHeightRowColor(Color.WHITE)
                            musicLrc.lrcSetting.setNormalRowColor(Color.parseColor("#ACACAC"))
                            musicLrc.lrcSetting.setTrySelectRowColor(Color.WHITE)
                            musicLrc.commitLrcSettings()
                            musicLrc.setLrcData(list)
                        }
                    })
        }

    }

    override fun destroy() {
        // Removing the listener and the progress task keeps player events and timer ticks from
        // reaching this activity's views after it is destroyed.
        MusicManager.get().removePlayerEventListener(this)
        timerTaskManager.onRemoveUpdateProgressTask()
    }

}
