/*
 * Shows the user's collected songs in a paged, pull-to-refresh list, with a mini player bar at the
 * bottom that follows the shared MusicManager. Data flows from presenter.getData(pager) back into
 * onData, which fills the shared data list that LocalMusicAdapter renders. The mini player is
 * wired up once in music(), then kept current by the OnPlayerEventListener callbacks: stop, pause,
 * start, switch and error. A TimerTaskManager scrolls the lyric view to the player's progress, and
 * setLrcData either reads a cached .lrc file or downloads it into that cache. The listener and the
 * progress task are released in destroy().
 */
package cn.zalmerix.hellomusic.ui

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.MenuInflater
import android.view.View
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
import cn.zalmerix.hellomusic.ui.presenter.CollectionPresenter
import cn.zalmerix.hellomusic.ui.ui.ClassifyHeaderUI
import cn.zalmerix.hellomusic.ui.ui.CollectionActivityUI
import cn.zalmerix.hellomusic.ui.view.CollectionView
import cn.zalmerix.hellomusic.utils.DownloadManager
import cn.zalmerix.hellomusic.utils.FileUtils
import cn.zalmerix.hellomusic.utils.ImageFilter
import cn.zalmerix.hellomusic.utils.MD5Utils
import cn.zalmerix.hellomusic.utils.Player
import cn.zalmerix.hellomusic.utils.SharedPreferencesManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.hw.lrcviewlib.LrcView
import com.hw.lrcviewlib.LrcDataBuilder
import com.lzx.musiclibrary.aidl.listener.OnPlayerEventListener
import com.lzx.musiclibrary.aidl.model.SongInfo
import com.lzx.musiclibrary.cache.CacheUtils
import com.lzx.musiclibrary.manager.MusicManager
import com.lzx.musiclibrary.manager.TimerTaskManager
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Response

import java.io.File

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.dip

/**
 * Acts as the presenter's CollectionView and as a player event listener registered with
 * MusicManager, so it is called back for both list data and playback changes.
 */
class CollectionActivity : BaseActivity<CollectionPresenter,CollectionView>(),CollectionView,OnPlayerEventListener{

  private lateinit var  toolbar : Toolbar
  private lateinit var  textView : TextView
  /**
   * Page index passed to presenter.getData. onData treats 0 as a fresh load that replaces the
   * list, and any other value as a page to append.
   */
  private  var pager : Int = 0

  private lateinit var adapter : LocalMusicAdapter //自定义BaseQuickAdapter可以在里面实现RecyClerView中的内容
  /**
   * The adapter holds this same list object, so onData changes it in place. The click handlers
   * index into it by the adapter position.
   */
  private  var  data = ArrayList<Music>() //自定义列表项
  private lateinit var  recyclerView : RecyclerView //列表项
  private lateinit var  swipeRefreshLayout : SwipeRefreshLayout

  override fun createPresenter(): CollectionPresenter =CollectionPresenter()

  override fun setToolbar(): Toolbar =toolbar

  /**
   * A stored color of 0 uses the title color resource; any other value makes the toolbar title
   * white.
   */
  override fun  setLayoutColor(){
    if (SharedPreferencesManager.color==0){
      textView.textColorResource = R.color.toolbar_title_text_color
    }else
      textView.setTextColor(Color.WHITE)
  }

  private lateinit var musicBg : ImageView
  private lateinit var musicImg:ImageView
  private lateinit var musicName : TextView
  private lateinit var musicLrc : LrcView
  private lateinit var musicPlay : ToggleButton
  private lateinit var musicLayout : RelativeLayout
  private lateinit var musicClickLayout : LinearLayout //点击播放器跳转到activity
  private lateinit var timerTaskManager : TimerTaskManager

  /**
   * The content view must be set before any findViewById call. That is why CollectionActivityUI is
   * inflated first, and only then are initView and music() run against its views.
   */
  override fun create(savedInstanceState: Bundle?) {
    CollectionActivityUI().setContentView(this)
    AdManagement.showAdByInterstitial()
    initView()
    // pager is 0 here, so the first result replaces the list and stops the refresh spinner.
    presenter.getData(pager)

    musicLayout = findViewById(R.id.music_layout)
    // The bar stays visible while a track is paused as well as while one is playing; it is hidden
    // only when neither is true.
    if (!MusicManager.isPlaying() && !MusicManager.isPaused()) { //判断如果没有播放音乐
      musicLayout.visibility = View.GONE
    } else {
      musicLayout.visibility = View.VISIBLE
    }
    // Any exception from music() is printed and create carries on, so the list still loads when
    // the player views cannot be set up.
    try { //尝试加载界面的时候出现异常
      music()
    } catch (e: Exception) {
      e.printStackTrace()
    }
      initView()
  }

  private fun initView(){
    textView = findViewById(R.id.toolbar_title)
    toolbar = findViewById(R.id.toolbar)
    // Toolbar.elevation exists only from API 21, so older devices keep a flat toolbar.
    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
      toolbar.elevation = 15F
    }
    setSupportActionBar(toolbar)  //把toolbar加入页面中
    supportActionBar.let {
      it?.setDisplayHomeAsUpEnabled(true)  //显示返回箭头
    }

    // The adapter gets the shared data list; a header view from ClassifyHeaderUI sits above the
    // song rows.
    adapter=LocalMusicAdapter(this,data)
    recyclerView = findViewById(R.id.recyclerV)
    recyclerView.layoutManager = LinearLayoutManager(this)
    recyclerView.adapter = adapter
    //把列头加入到RecyclerView中
    adapter.addHeaderView(ClassifyHeaderUI().createView(AnkoContext.create(this, this)))
    //list直接位置的点击事件
    adapter.setOnItemChildClickListener { _, view, position -> initListPopupIfNeed(position,view) }
    // Tapping a row plays that Music through Player. Tapping a child view inside a row opens the
    // per-row menu instead.
    adapter.setOnItemClickListener { _, _, position ->
      Player.play(this,data[position])
    }
    swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
    // Resetting pager to 0 makes the next onData clear the list and stop the spinner, rather than
    // append.
    swipeRefreshLayout.setOnRefreshListener {
      pager = 0
      presenter.getData(pager)
    }

  }

  /**
   * Builds a popup anchored to the tapped view. The download item passes the row's Music to
   * DownloadManager, and the next item queues it through Player.nextPlay.
   */
  private fun initListPopupIfNeed(position:Int,view:View) {
    val popupMenu = PopupMenu(this,view)
    val inflater : MenuInflater = popupMenu.getMenuInflater()
    inflater.inflate(R.menu.menu1,popupMenu.getMenu())
    popupMenu.setOnMenuItemClickListener {
      when(it.itemId){
        R.id.menu1_download ->{
          DownloadManager.download(this,data[position])
        }
        R.id.menu1_next ->{
          Player.nextPlay(this,data[position])
        }
      }
      // The listener returns false for every item. An id that matches neither branch does nothing.
      false
    }
    popupMenu.show()
  }

  /**
   * Page 0 replaces the list and ends the pull-to-refresh spinner. Later pages append. A later
   * page with fewer than 15 items ends load-more, so a page of 12 stops it while 15 keeps it open.
   * An empty result ends the spinner too, shows a toast and leaves the data unchanged.
   */
  override fun onData(musics:ArrayList<Music>){   //list里面的内容
    if (musics.size==0){
      swipeRefreshLayout.isRefreshing = false
      Toast.makeText(this,getString(R.string.not_data),Toast.LENGTH_SHORT).show()
    }else{
      if (pager ==0){
        swipeRefreshLayout.isRefreshing = false
        data.clear()
      }else{
        if (musics.size<15){
          adapter.loadMoreEnd()
        }else{
          adapter.loadMoreComplete()
        }
      }
      // Adding after clear() keeps the same list object the adapter renders, so
      // notifyDataSetChanged shows the new rows.
      data.addAll(musics)
      adapter.notifyDataSetChanged()
    }
  }

  /**
   * Binds the mini player views and hooks up the toggle and the lyric timer. It registers for
   * player events, then fills in the name, cover and lyrics only if a track is current.
   */
  private fun music(){
    //进入界面，如果已经有音乐界面，那么就在底部显示播放图片
    musicBg = findViewById(R.id.music_bg)
    musicImg = findViewById(R.id.music_img)
    musicName = findViewById(R.id.music_name)
    musicLrc = findViewById(R.id.music_lrc)
    musicPlay = findViewById(R.id.music_play)
    musicClickLayout =findViewById(R.id.music_click)
    musicClickLayout.setOnClickListener {
      startActivity<PlayMusicActivity>()
    }
    // Only the playing state changes the first drawable; otherwise the layout's default image
    // stays.
    if (MusicManager.isPlaying()) {
      musicPlay.setButtonDrawable(R.mipmap.main_play_stop)    //播放时设置按钮
    }

    // isChecked is ignored. The branch is chosen from MusicManager.isPlaying(), so each tap pauses
    // a playing track or resumes a stopped one, whatever the button's checked state.
    musicPlay.setOnCheckedChangeListener { buttonView, isChecked ->
      if (MusicManager.isPlaying()) {
        buttonView.setButtonDrawable(R.mipmap.main_play_start)
        MusicManager.get().pauseMusic()
      } else {
        buttonView.setButtonDrawable(R.mipmap.main_play_stop)
        MusicManager.get().resumeMusic()
      }
    }
    // On each tick the task reads the player's progress and scrolls the lyric view to that time.
    // Pause and stop halt these ticks, and start resumes them.
    timerTaskManager= TimerTaskManager()    //定时器用来更新歌词
    timerTaskManager.scheduleSeekBarUpdate()
    timerTaskManager.setUpdateProgressTask(Runnable {
      val progress:Long = MusicManager.get().progress
      musicLrc.smoothScrollToTime(progress)
    })
    // Registration happens before the early return, so player events arrive even when no track is
    // current yet; destroy() removes the listener.
    MusicManager.get().addPlayerEventListener(this)
    // With no current track there is no name, cover or lyric to show, so the rest is skipped.
    if (MusicManager.get().currPlayingMusic == null) {
      return
    }
    musicName.setText(MusicManager.get().currPlayingMusic.songName)  //获取歌频的名称  更新界面
    // TextUtils.isEmpty is true for both null and "", so either case falls back to the bundled
    // image. Each cover is loaded twice: once straight into the thumbnail, and once as a Bitmap
    // that ImageFilter.blurBitmap turns into the background.
    if (TextUtils.isEmpty(MusicManager.get().currPlayingMusic.songCover) ) {
      Glide.with(this).load(R.mipmap.music_img).into(musicImg)
      Glide.with(this).asBitmap().load(R.mipmap.music_img).into(object : SimpleTarget<Bitmap>(){
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
          musicBg.setImageBitmap(ImageFilter.blurBitmap(this@CollectionActivity,resource,20f,0.1f))
        }
      })
    } else {
      Glide.with(this).load(MusicManager.get().currPlayingMusic.songCover).into(musicImg)
      Glide.with(this).asBitmap().load(MusicManager.get().currPlayingMusic.songCover).into(object :SimpleTarget<Bitmap>(){
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
          musicBg.setImageBitmap(ImageFilter.blurBitmap(this@CollectionActivity,resource,20f,0.1f))
        }

      })

    }
    setLrcData(MusicManager.get().currPlayingMusic)
  }

  /**
   * Hides the whole bar and stops the lyric ticks until onPlayerStart shows it again.
   */
  override fun onPlayerStop() {
    musicLayout.visibility = View.GONE
    timerTaskManager.stopSeekBarUpdate()
  }

  /**
   * Repeats the name, cover and lyric steps of music() for the new song, so the bar matches
   * whatever track the player moved to.
   */
  override fun onMusicSwitch(songInfo: SongInfo) {
    if (MusicManager.isPlaying()) {
      musicPlay.setButtonDrawable(R.mipmap.main_play_stop)   //播放时设置按钮
    }
    musicName.setText(songInfo.songName)
    if (TextUtils.isEmpty(songInfo.songCover)) {
      Glide.with(this@CollectionActivity).load(R.mipmap.music_img).into(musicImg)
      Glide.with(this@CollectionActivity).asBitmap().load(R.mipmap.music_img).into(object : SimpleTarget<Bitmap>(){
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
          musicBg.setImageBitmap(ImageFilter.blurBitmap(this@CollectionActivity,resource,20f,0.1f))
        }

      })

    } else {
      Glide.with(this@CollectionActivity).load(songInfo.songCover).into(musicImg)
      Glide.with(this@CollectionActivity).asBitmap().load(songInfo.songCover).into(object : SimpleTarget<Bitmap>(){
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
          musicBg.setImageBitmap(ImageFilter.blurBitmap(this@CollectionActivity,resource,20f,0.1f))
        }

      })
    }
    setLrcData(songInfo)
  }
  /**
   * Shows the start image and stops the ticks, so the lyric view holds still while paused.
   */
  override fun onPlayerPause() {
    musicPlay.setButtonDrawable(R.mipmap.main_play_start)
    timerTaskManager.stopSeekBarUpdate()
  }

  /**
   * Shows the bar again in case onPlayerStop hid it, and restarts the lyric ticks.
   */
  override fun onPlayerStart() {
    musicLayout.visibility = View.VISIBLE
    musicPlay.setButtonDrawable(R.mipmap.main_play_stop)
    timerTaskManager.scheduleSeekBarUpdate()
  }


  /**
   * Completion and async loading need no UI change here; both bodies are empty.
   */
  override fun onPlayCompletion() {    //实现音乐播放完毕

  }

  override fun onAsyncLoading(isLoading: Boolean) {

  }

  /**
   * Only the button image is reset to start; the bar and the timer are left as they are.
   */
  override fun onError(errorMsg: String?) {
    musicPlay.setButtonDrawable(R.mipmap.main_play_start)
  }

  //加载歌词,没有联网的情况下已经缓存了歌词
  private fun setLrcData(songInfo:SongInfo){
    // The cached file name is the MD5 of the title plus ".lrc". The directory and name in the check,
    // the read and the download below must stay identical, or a lyric downloaded once will not be
    // found on the next switch.
    if (FileUtils.fileIsExists(MD5Utils.convertTextToMD5(songInfo.songName+".lrc"))){
      // Cache hit: the file is rebuilt from the library's storage directory plus a fixed Lrc
      // subfolder and the MD5 name.
      val LrcPath:String =  CacheUtils.getStorageDirectoryPath()  //设置缓存路径,就是一个路径地址
      val builder =LrcDataBuilder() //Lrc歌词处理
      val file= File(LrcPath+
        "/com.hello.hellomusic/temp/Lrc/"+
        MD5Utils.convertTextToMD5(songInfo.songName+".lrc"))
      // LrcDataBuilder parses the .lrc file into the rows the LrcView scrolls through by time.
      val datas =builder.Build(file)
      with(musicLrc){  //对歌词进行赋值
        // All lrcSetting values are set before commitLrcSettings() and setLrcData, and the same block is repeated
        // in onSuccess. Keep both blocks in step so cached and downloaded lyrics look alike.
        lrcSetting.TimeTextSize = 40 //歌词里每句歌词的间隔
        lrcSetting.setHeightLightRowTextSize(this@CollectionActivity.dip(12)) //设置正常字体的大小
        lrcSetting.setTrySelectRowTextSize(this@CollectionActivity.dip(12)) //设置偏移量
        lrcSetting.setNormalRowTextSize(this@CollectionActivity.dip(12)) //设置时间字体大小
        lrcSetting.setHeightRowColor(Color.WHITE) //设置普通歌词字体的颜色
        lrcSetting.setNormalRowColor(Color.parseColor("#ACACAC")) //设置进行时时间字体的颜色
        lrcSetting.setTrySelectRowColor(Color.WHITE) //设置进行时字体的颜色
        commitLrcSettings()
        setLrcData(datas)
      }
    }else{
      // Cache miss: OkGo fetches songInfo.downloadUrl and saves it into that same folder under the
      // same MD5 name, so a later call finds it cached. Nothing is shown if the request fails.
      OkGo.get<File>(songInfo.downloadUrl).execute(object :FileCallback(CacheUtils.getStorageDirectoryPath()+"/com.hello.hellomusic/temp/Lrc/",MD5Utils.convertTextToMD5(songInfo.songName+".lrc")){
        override fun onSuccess(response: Response<File>) {
          val builder =LrcDataBuilder() //Lrc歌词处理
          // response.body() is the saved File, parsed the same way as a cached one.
          val datas =builder.Build(response.body())
          with(musicLrc){
            lrcSetting.TimeTextSize = 40 //歌词里每句歌词的间隔
            lrcSetting.setHeightLightRowTextSize(this@CollectionActivity.dip(12)) //设置正常字体的大小
            lrcSetting.setTrySelectRowTextSize(this@CollectionActivity.dip(12)) //设置偏移量
            lrcSetting.setNormalRowTextSize(this@CollectionActivity.dip(12)) //设置时间字体大小
            lrcSetting.setHeightRowColor(Color.WHITE) //设置普通歌词字体的颜色
            lrcSetting.setNormalRowColor(Color.parseColor("#ACACAC")) //设置进行时时间字体的颜色
            lrcSetting.setTrySelectRowColor(Color.WHITE) //设置进行时字体的颜色
            commitLrcSettings()
            setLrcData(datas)
          }
        }

      })
    }
  }
  /**
   * Unregisters from MusicManager and removes the progress task, so neither player events nor
   * lyric ticks reach this activity after it is destroyed.
   */
  override fun destroy() {
    MusicManager.get().removePlayerEventListener(this)
    timerTaskManager.onRemoveUpdateProgressTask()
  }

}
