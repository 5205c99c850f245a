/*
 * Shows the audio files found on the device in a list, with a small player bar for the song that
 * MusicManager is playing. create() first binds the player bar in music(), which registers this
 * activity for player events, and then initView() builds the toolbar, asks for storage permission
 * and fills scanData. Each rescan, whether from the scan icon or after a delete, refills scanData
 * in place, marks entries that match a saved download task, and posts message 1 so the handler
 * hands the list to the adapter. Player callbacks keep the bar, its toggle and the lyric scrolling
 * in step until destroy() removes the listener and the progress task.
 */
package cn.zalmerix.hellomusic.ui

import android.Manifest
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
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
import android.widget.Toast
import android.widget.ToggleButton

import cn.zalmerix.hellomusic.R
import cn.zalmerix.hellomusic.ad.AdManagement
import cn.zalmerix.hellomusic.base.BaseActivity
import cn.zalmerix.hellomusic.bean.Music
import cn.zalmerix.hellomusic.ui.adapter.LocalMusicAdapter
import cn.zalmerix.hellomusic.ui.presenter.LocalMusicPresenter
import cn.zalmerix.hellomusic.ui.ui.ClassifyHeaderUI
import cn.zalmerix.hellomusic.ui.ui.LocalMusicActivityUI
import cn.zalmerix.hellomusic.ui.view.LocalMusicView
import cn.zalmerix.hellomusic.utils.FileUtils
import cn.zalmerix.hellomusic.utils.ImageFilter
import cn.zalmerix.hellomusic.utils.MD5Utils
import cn.zalmerix.hellomusic.utils.Player
import cn.zalmerix.hellomusic.utils.ScanMusic
import cn.zalmerix.hellomusic.utils.SharedPreferencesManager

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hw.lrcviewlib.LrcView
import com.lzx.musiclibrary.aidl.listener.OnPlayerEventListener
import com.lzx.musiclibrary.aidl.model.SongInfo
import com.lzx.musiclibrary.manager.MusicManager
import com.lzx.musiclibrary.manager.TimerTaskManager
import com.yanzhenjie.permission.Action

import java.io.File

import org.jetbrains.anko.setContentView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.textColor
import org.jetbrains.anko.imageBitmap
import org.jetbrains.anko.startActivity

/**
 * Acts as the presenter's view, as the adapter's row and child click listener, and as a player
 * event listener; music() registers it for player events and destroy() removes it.
 */
class LocalMusicActivity : BaseActivity<LocalMusicPresenter,LocalMusicView>(),
    LocalMusicView,
    BaseQuickAdapter.OnItemChildClickListener,
    BaseQuickAdapter.OnItemClickListener,
    OnPlayerEventListener{

    /**
     * Assigned only in initView(), after the permission request is started; the permission
     * callback guards its use with isInitialized and the handler reads it without a guard.
     */
    private lateinit var adapter:LocalMusicAdapter
    private lateinit var scan:ImageView
    private lateinit var toolbar: Toolbar
    private lateinit var musicLayout:RelativeLayout
    private lateinit var musicLrc:LrcView
    private lateinit var musicBg:ImageView
    private lateinit var musicImg:ImageView
    private lateinit var musicName:TextView
    private lateinit var musicClickLayout:LinearLayout
    private lateinit var musicPlay:ToggleButton
    private lateinit var timerTaskManager: TimerTaskManager
    private lateinit var recyclerView:RecyclerView
    private lateinit var textView:TextView
    /**
     * Never reassigned, only cleared and refilled, so the object given to the adapter in
     * initView() stays the same list that clicks index by position.
     */
    private var scanData= arrayListOf<Music>() //扫描到的数据
    /**
     * Filled once, in the permission callback; the rescans in the scan click and after a delete
     * restore their own local task lists and leave this one as it was.
     */
    private val tasks = ArrayList<com.lzy.okserver.download.DownloadTask>() //下载管理器的数据

    /**
     * A Handler built with no Looper binds to the thread creating the activity, so setNewData runs
     * there even when a scan callback posts from elsewhere; messages other than what == 1 are
     * ignored.
     */
    val handler = object : Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what==1)
            adapter.setNewData(scanData)
        }
    }

    override fun createPresenter(): LocalMusicPresenter = LocalMusicPresenter()

    override fun setToolbar(): Toolbar = toolbar

    /**
     * A stored color of 0 gives the title its colour resource and the plain search icon; any other
     * value gives white text and the white icon.
     */
    override fun setLayoutColor() {
        if (SharedPreferencesManager.color==0){
            textView.textColorResource = R.color.toolbar_title_text_color
            scan.setImageResource(R.mipmap.search)
        }else{
            textView.textColor = Color.WHITE
            scan.setImageResource(R.mipmap.search_w)
        }
    }

    override fun create(savedInstanceState: Bundle?) {
        LocalMusicActivityUI().setContentView(this)
        AdManagement.showAdByInterstitial()  //展示插屏广告
        musicLayout=findViewById(R.id.musicLayout) as RelativeLayout
        // The bar shows only when a song is playing or paused; onPlayerStart and onPlayerStop
        // change this later.
        if (MusicManager.isPlaying()||MusicManager.isPaused()){
            musicLayout.visibility= View.VISIBLE
        }else{
            musicLayout.visibility= View.GONE
        }
        // Any exception from binding the player bar is printed and swallowed, so initView() still
        // runs and the list is still built.
        try {
            music()
        }catch (e:Exception){
            e.printStackTrace()
        }

        initView()
    }

    private fun initView() {
        textView=findViewById(R.id.toolbar_title_text) as TextView
        toolbar=findViewById(R.id.toolbar) as Toolbar
        // View elevation exists only from Lollipop (API 21), so older devices keep a flat toolbar.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            toolbar.elevation=15F
        }
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // onGranted fills scanData from ScanMusic.getFiles and merges the download tasks; onDenied
        // only shows a toast, so the list stays empty until a scan succeeds.
        com.yanzhenjie.permission.AndPermission.with(this)
            .runtime()
            .permission(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .onGranted (Action<List<String>> {
                //开始
                scanData.addAll(ScanMusic.getFiles(this))
                // The list and the download tasks are matched by exact name. A song with a
                // matching task gets isLocation = true and that task's imgUrl. If several tasks
                // share a name, the last one in the list wins. The cost is songs × tasks
                // comparisons.
                tasks.addAll(com.lzy.okserver.OkDownload.restore(com.lzy.okgo.db.DownloadManager.getInstance().all))
                for (i in scanData.indices){
                    for (task in tasks){
                        if (scanData[i].name==(task.progress.extra1 as Music).name){
                            scanData[i].isLocation=true
                            scanData[i].imgUrl=(task.progress.extra1 as Music).imgUrl
                        }
                    }
                }
                // Granted later, through the system's dialog, the list is already shown: refresh it.
                if (::adapter.isInitialized) adapter.notifyDataSetChanged()
            }).onDenied(Action<List<String>> {
                //失败
                Toast.makeText(this,getString(R.string.open_sd_permission), Toast.LENGTH_SHORT).show() }).start()
        adapter= LocalMusicAdapter(this,scanData)
        adapter.onItemChildClickListener=this
        adapter.onItemClickListener=this
        // The header is built through Anko with this activity as context and owner, and is not
        // attached to a parent at creation.
        val headerView=ClassifyHeaderUI().createView(org.jetbrains.anko.AnkoContext.create(this,this,false))
        adapter.addHeaderView(headerView)
        recyclerView=findViewById(R.id.recyclerView) as RecyclerView
        recyclerView.layoutManager=LinearLayoutManager(this)  //reyclerView必须设置
        recyclerView.adapter=adapter
        scan=findViewById(R.id.scan) as ImageView
        scan.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // The callback's list replaces scanData's contents, the download tasks are
                // restored fresh for matching, and a toast reports the count, e.g. the
                // scan_success text, a space and 12 for twelve files.
                ScanMusic.scanFile(this@LocalMusicActivity){
                    scanData.clear()
                    scanData.addAll(it)
                    val progressList = com.lzy.okgo.db.DownloadManager.getInstance().all  //下载管理器
                    val tasksList = com.lzy.okserver.OkDownload.restore(progressList)  //下载管理器的任务
                    for (i in scanData.indices){
                        for (task in tasksList){
                            if (scanData[i].name==(task.progress.extra1 as Music).name){
                                scanData[i].isLocation=true
                                scanData[i].imgUrl=(task.progress.extra1 as Music).imgUrl
                            }
                        }
                    }
                    Toast.makeText(this@LocalMusicActivity,getString(R.string.scan_success)+" "+scanData.size, Toast.LENGTH_SHORT).show()
                    val message = Message()
                    message.what=1
                    // The list is handed to the adapter through the handler rather than straight
                    // from this callback.
                    handler.sendMessage(message)
                }
            }
        })
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        initListPopupIfNeed(view,position) //列表数据的一些点击事件
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The tapped row's position indexes scanData directly, and that Music is passed to
        // Player.play.
        val data=scanData[position]
        Player.play(this,data)
    }

    /**
     * Builds a new popup on every child click, anchored to the clicked view, from menu2; both
     * actions act on scanData[position] as it stands when the item is picked.
     */
    private fun initListPopupIfNeed(view: View,position: Int) { //数据项点击
        val popupMenu= PopupMenu(this,view)
        val inflater=popupMenu.menuInflater
        inflater.inflate(R.menu.menu2,popupMenu.menu)
        popupMenu.setOnMenuItemClickListener { item ->
            when(item.itemId){
                R.id.menu3_next->{
                    val data=scanData[position]
                    Player.nextPlay(this,data)
                }
                R.id.menu3_delete->{
                    showDeleteDialog(position)
                }
            }
            // false is returned for both items, so the click is not reported as consumed.
            return@setOnMenuItemClickListener false
        }
        popupMenu.show()
    }

    private fun showDeleteDialog(position:Int){
        val dialog= AlertDialog.Builder(this)
        dialog.setTitle(getString(R.string.delete_file_hint))
        // A null listener on the negative button only closes the dialog.
        dialog.setNegativeButton(getString(R.string.cancle),null)
        dialog.setPositiveButton(getString(R.string.ok),object : DialogInterface.OnClickListener{
            override fun onClick(dialogInterface: DialogInterface?, which: Int) {
                // The file at fileUrl is deleted and the result of delete() is not checked; the
                // list is then rebuilt from a fresh scan rather than by removing one row.
                val file=File(scanData[position].fileUrl)
                file.delete()
                ScanMusic.scanFile(this@LocalMusicActivity){
                    scanData.clear()
                    scanData.addAll(it)
                    val progressList = com.lzy.okgo.db.DownloadManager.getInstance().all  //下载管理器
                    val tasksList = com.lzy.okserver.OkDownload.restore(progressList)  //下载管理器的任务
                    for (i in scanData.indices){
                        for (task in tasksList){
                            if (scanData[i].name==(task.progress.extra1 as Music).name){
                                scanData[i].isLocation=true
                                scanData[i].imgUrl=(task.progress.extra1 as Music).imgUrl
                            }
                        }
                    }
                    // Unlike the scan toast, the count follows the text with no space, e.g. the
                    // delete_file_success text directly followed by 11.
                    Toast.makeText(this@LocalMusicActivity,getString(R.string.delete_file_success)+scanData.size, Toast.LENGTH_SHORT).show()
                    val message = Message()
                    message.what=1
                    handler.sendMessage(message)
                }
            }
        })
        dialog.show()
    }

    private fun music() {
        musicBg=findViewById(R.id.music_bg) as ImageView
        musicImg=findViewById(R.id.music_img) as ImageView
        musicName=findViewById(R.id.tv_name) as TextView
        musicLrc=findViewById(R.id.lrcView) as LrcView
        musicPlay=findViewById(R.id.music_play) as ToggleButton
        musicClickLayout=findViewById(R.id.music_click_layout) as LinearLayout
        // Tapping the song area of the bar opens PlayMusicActivity and leaves the playback state
        // unchanged.
        musicClickLayout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                this@LocalMusicActivity.startActivity<PlayMusicActivity>()
            }
        })
        // Only the playing case sets a drawable here; otherwise the toggle keeps the one given by
        // the layout.
        if (MusicManager.isPlaying()){
            musicPlay.setButtonDrawable(R.mipmap.main_play_stop)
        }
        // The branch follows MusicManager.isPlaying() and not isChecked, so the drawable and the
        // call made come from that state rather than from the toggle's own flag.
        musicPlay.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (MusicManager.isPlaying()){
                    musicPlay.setButtonDrawable(R.mipmap.main_play_start)
                    MusicManager.get().pauseMusic()
                }else{
                    musicPlay.setButtonDrawable(R.mipmap.main_play_stop)
                    MusicManager.get().resumeMusic()
                }
            }
        })
        // The same timerTaskManager gets scheduleSeekBarUpdate() here and in onPlayerStart,
        // stopSeekBarUpdate() in onPlayerPause and onPlayerStop, and onRemoveUpdateProgressTask() in
        // destroy(). Keep these calls paired when adding player callbacks.
        timerTaskManager= TimerTaskManager()
        timerTaskManager.scheduleSeekBarUpdate()
        // On each run the lyric view is moved to the value of MusicManager.get().progress.
        timerTaskManager.setUpdateProgressTask(Runnable {
            musicLrc.smoothScrollToTime(MusicManager.get().progress)
        })
        // This registration is undone by removePlayerEventListener(this) in destroy(). It has to
        // come before the early return so callbacks arrive even when nothing is loaded yet.
        MusicManager.get().addPlayerEventListener(this)
        // With nothing loaded, the name, cover, background and lyrics keep their layout defaults
        // until onMusicSwitch fills them.
        if (MusicManager.get().currPlayingMusic==null){
            return
        }
        musicName.text=MusicManager.get().currPlayingMusic.songName
        // TextUtils.isEmpty is true for both null and "", so either falls back to the bundled
        // music_img for the cover and for the blurred background.
        if (TextUtils.isEmpty(MusicManager.get().currPlayingMusic.songCover)){
            Glide.with(this).load(R.mipmap.music_img).into(musicImg)
            // The same source is loaded twice: once straight into musicImg, and once as a Bitmap
            // that ImageFilter.blurBitmap turns into the background.
            Glide.with(this).asBitmap().load(R.mipmap.music_img).into(object : com.bumptech.glide.request.target.SimpleTarget<Bitmap>(){
                override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
                    musicBg.imageBitmap = ImageFilter.blurBitmap(this@LocalMusicActivity,resource,20F,0.1f)
                }
            })
        }else{
            Glide.with(this).load(MusicManager.get().currPlayingMusic.songCover).into(musicImg)
            //glide 加载Bitmap
            Glide.with(this).asBitmap().load(MusicManager.get().currPlayingMusic.songCover).into(object : com.bumptech.glide.request.target.SimpleTarget<Bitmap>(){
                override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
                    musicBg.imageBitmap = ImageFilter.blurBitmap(this@LocalMusicActivity,resource,20F,0.1f)  //高斯模糊
                }
            })
        }
        setLrcData(MusicManager.get().currPlayingMusic)
    }

    /**
     * Loading state is not shown in this screen.
     */
    override fun onAsyncLoading(loading: Boolean) {

    }

    /**
     * Hides the whole bar and stops the progress updates, so the lyric view stops scrolling.
     */
    override fun onPlayerStop() {
        musicLayout.visibility=View.GONE
        timerTaskManager.stopSeekBarUpdate()
    }

    /**
     * Repeats music()'s name, cover, background and lyric steps for the new song; the toggle
     * drawable is changed only when the new song is already playing.
     */
    override fun onMusicSwitch(music: SongInfo) {
        if (MusicManager.isPlaying()){
            musicPlay.setButtonDrawable(R.mipmap.main_play_stop)  //创建之后要检测音乐是否在播放状态
        }
        musicName.text=music.songName
        if (TextUtils.isEmpty(music.songCover)){
            Glide.with(this).load(R.mipmap.music_img).into(musicImg)
            Glide.with(this).asBitmap().load(R.mipmap.music_img).into(object : com.bumptech.glide.request.target.SimpleTarget<Bitmap>(){
                override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
                    musicBg.imageBitmap = ImageFilter.blurBitmap(this@LocalMusicActivity,resource,20F,0.1f)
                }
            })
        }else{
            Glide.with(this).load(music.songCover).into(musicImg)
            Glide.with(this).asBitmap().load(music.songCover).into(object : com.bumptech.glide.request.target.SimpleTarget<Bitmap>(){
                override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
                    musicBg.imageBitmap = ImageFilter.blurBitmap(this@LocalMusicActivity,resource,20F,0.1f)
                }
            })
        }
        setLrcData(music)
    }

    /**
     * Nothing happens when a song completes; the stop and switch callbacks handle the bar.
     */
    override fun onPlayCompletion() {

    }

    /**
     * Shows the start drawable and stops progress updates, so the lyrics stay on the paused line.
     */
    override fun onPlayerPause() {
        musicPlay.setButtonDrawable(R.mipmap.main_play_start)
        timerTaskManager.stopSeekBarUpdate()
    }

    /**
     * Shows the bar again even if onPlayerStop hid it, and restarts progress updates, which keep
     * the lyrics scrolling.
     */
    override fun onPlayerStart() {
        musicLayout.visibility=View.VISIBLE
        musicPlay.setButtonDrawable(R.mipmap.main_play_stop)
        timerTaskManager.scheduleSeekBarUpdate()
    }

    /**
     * Only the toggle drawable changes; the bar's visibility and the progress updates stay as they
     * were.
     */
    override fun onError(errorMsg: String?) {
        musicPlay.setButtonDrawable(R.mipmap.main_play_start)

    }

    /**
     * The cache key is the MD5 of the song name plus ".lrc"; a song named Rain checks for
     * MD5("Rain.lrc").
     */
    private fun setLrcData(music: SongInfo){
        // When the check passes, the lyrics are read from the cache Lrc folder. Otherwise they are
        // downloaded from music.downloadUrl into that folder and parsed in onSuccess.
        if (FileUtils.fileIsExists(MD5Utils.convertTextToMD5("${music.songName}.lrc"))) { //如果内存已经有则直接加载
            // The lyric file is looked for under the library's storage directory, in
            // com.hello.hellomusic/temp/Lrc, named by that MD5 value.
            val lrcPath = "${com.lzx.musiclibrary.cache.CacheUtils.getStorageDirectoryPath()}/com.hello.hellomusic/temp/Lrc/${MD5Utils.convertTextToMD5("${music.songName}.lrc")}"
            val lrcFile = File(lrcPath)
            val lrcRows = com.hw.lrcviewlib.LrcDataBuilder().Build(lrcFile)
            // The style settings are duplicated in the download branch. commitLrcSettings() is
            // called after styling and before setLrcData in both branches. Keep the values and this
            // order identical.
            musicLrc.lrcSetting.TimeTextSize=40
            musicLrc.lrcSetting.setHeightLightRowTextSize(dip(12))
            musicLrc.lrcSetting.setTrySelectRowTextSize(dip(12))
            musicLrc.lrcSetting.setNormalRowTextSize(dip(12))
            musicLrc.lrcSetting.setHeightRowColor(Color.WHITE)
            musicLrc.lrcSetting.setNormalRowColor(Color.parseColor("#ACACAC"))
            musicLrc.lrcSetting.setTrySelectRowColor(Color.WHITE)
            musicLrc.commitLrcSettings()
            musicLrc.setLrcData(lrcRows)
        }else{
            // The lyrics are fetched from music.downloadUrl and saved under the song name plus
            // ".lrc"; only onSuccess is overridden, so a failed download leaves the lyric view as
            // it was.
            com.lzy.okgo.OkGo.get<File>(music.downloadUrl).execute(object : com.lzy.okgo.callback.FileCallback(com.lzx.musiclibrary.cache.CacheUtils.getStorageDirectoryPath()+"/com.hello.hellomusic/temp/Lrc/","${music.songName}.lrc"){
                override fun onSuccess(response: com.lzy.okgo.model.Response<File>) {
                    // The rows are parsed from the file the download produced, the one in
                    // response.body().
                    val lrcRows = com.hw.lrcviewlib.LrcDataBuilder().Build(response.body())
                    musicLrc.lrcSetting.TimeTextSize=40
                    // dip() is called on the activity because this block runs inside the
                    // FileCallback object.
                    musicLrc.lrcSetting.setHeightLightRowTextSize(this@LocalMusicActivity.dip(12))
                    musicLrc.lrcSetting.setTrySelectRowTextSize(this@LocalMusicActivity.dip(12))
                    musicLrc.lrcSetting.setNormalRowTextSize(this@LocalMusicActivity.dip(12))
                    musicLrc.lrcSetting.setHeightRowColor(Color.WHITE)
                    musicLrc.lrcSetting.setNormalRowColor(Color.parseColor("#ACACAC"))
                    musicLrc.lrcSetting.setTrySelectRowColor(Color.WHITE)
                    musicLrc.commitLrcSettings()
                    musicLrc.setLrcData(lrcRows)
                }
            })
        }

    }

    /**
     * Undoes what music() set up; player events stop arriving here and the progress task is
     * removed from the timer.
     */
    override fun destroy() {
        MusicManager.get().removePlayerEventListener(this)
        timerTaskManager.onRemoveUpdateProgressTask()
    }
}
