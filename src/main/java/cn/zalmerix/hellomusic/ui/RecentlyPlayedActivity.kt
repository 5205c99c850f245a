/*
 * Shows the recently played song list and a bottom player bar for the current track. create()
 * builds the Anko layout, wires up the list, delete button and pull-to-refresh, asks the presenter
 * for data and then sets up the player bar in music(). The presenter answers through onData and
 * onClean, which rewrite the data list that the adapter reads. MusicManager playback callbacks
 * drive the bar's visibility, play button icon, cover, blurred background and lyric timer, while
 * setLrcData loads lyrics from a cached file or a download.
 */
package cn.zalmerix.hellomusic.ui

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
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
import cn.zalmerix.hellomusic.ui.model.PlayMusicModel
import cn.zalmerix.hellomusic.ui.presenter.RecentlyPlayedPresenter
import cn.zalmerix.hellomusic.ui.ui.ClassifyHeaderUI
import cn.zalmerix.hellomusic.ui.ui.RecentlyPlayedActivityUI
import cn.zalmerix.hellomusic.ui.view.RecentlyPlayedView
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
import com.lzx.musiclibrary.aidl.listener.OnPlayerEventListener
import com.lzx.musiclibrary.aidl.model.SongInfo
import com.lzx.musiclibrary.manager.MusicManager
import com.lzx.musiclibrary.manager.TimerTaskManager
import com.lzy.okgo.request.GetRequest

import java.io.File

import kotlin.Pair

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.textColor
import org.jetbrains.anko.imageBitmap
import org.jetbrains.anko.setContentView

/**
 * Recently played list with a bottom player bar. The activity passes itself to
 * addPlayerEventListener in music() and to removePlayerEventListener in destroy(), so those two
 * calls must stay paired.
 */
class RecentlyPlayedActivity : BaseActivity<RecentlyPlayedPresenter, RecentlyPlayedView>(), RecentlyPlayedView, OnPlayerEventListener {

    /**
     * Supplies the presenter that getData and cleanData are called on; its results come back
     * through onData and onClean.
     */
    override fun createPresenter(): RecentlyPlayedPresenter {
        return RecentlyPlayedPresenter()
    }

    /**
     * The adapter is given this same list instance in initView, and onData and onClean change it
     * in place before notifying, so reassigning the field would leave the adapter on the old list.
     */
    private var data: ArrayList<Music> = ArrayList()
    private lateinit var adapter: LocalMusicAdapter

    private lateinit var delete: TextView
    private lateinit var textView: TextView
    private lateinit var toolbar: Toolbar

    /**
     * toolbar is a lateinit set only in initView, so reading it before create() has run initView
     * throws UninitializedPropertyAccessException.
     */
    override fun setToolbar(): Toolbar {
        return toolbar
    }

    /**
     * A stored color of 0 keeps the title and delete text on the toolbar_title_text_color
     * resource. Any other value, for example a saved theme color, turns both white. Both views
     * come from initView, so this also needs initView to have run.
     */
    override fun setLayoutColor() {
        if (SharedPreferencesManager.color == 0) {
            textView.textColorResource = R.color.toolbar_title_text_color
            delete.textColorResource = R.color.toolbar_title_text_color
        } else {
            textView.textColor = Color.WHITE
            delete.textColor = Color.WHITE
        }
    }

    override fun create(bundle: Bundle?) {
        // The layout has to be set before any findViewById call below, since every view lookup
        // depends on it.
        RecentlyPlayedActivityUI().setContentView(this)
        AdManagement.showAdByInterstitial()
        initView()  //初始化视图
        // The result arrives asynchronously in onData, which also stops the refresh spinner.
        presenter.getData()  //请求数据
        // musicLayout is assigned before music() registers this activity as a player listener,
        // because onPlayerStart and onPlayerStop both change its visibility.
        musicLayout = findViewById(R.id.music_layout) as RelativeLayout
        // The bar stays visible while a song is paused as well as while it plays, and is hidden
        // only when neither is true.
        if (MusicManager.isPlaying() || MusicManager.isPaused()) {
            musicLayout.visibility = View.VISIBLE
        } else {
            musicLayout.visibility = View.GONE
        }
        // If music() throws, the exception is only printed, so the list still works while the bar
        // may be only partly set up.
        try {
            music()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private fun initView() {
        //删除
        delete = findViewById(R.id.delete) as TextView
        delete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // With an empty list the confirmation dialog is skipped and only a toast is shown.
                if (data.size == 0) {
                    Toast.makeText(this@RecentlyPlayedActivity, getString(R.string.recently_not_data), Toast.LENGTH_SHORT).show()
                    return
                }
                AlertDialog.Builder(this@RecentlyPlayedActivity)
                        .setMessage(getString(R.string.recently_clean_list_hint))
                        .setNegativeButton(getString(R.string.cancle), null)
                        .setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                            dialog.dismiss()
                            // The outcome is reported back through onClean, which clears the list
                            // only on success.
                            presenter.cleanData()
                        }.create().show()
            }
        })
        textView = findViewById(R.id.textView) as TextView
        toolbar = findViewById(R.id.toolbar) as Toolbar
        // View elevation exists only from API 21 (Lollipop), so older devices keep a flat toolbar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.elevation = 15f
        }
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        adapter = LocalMusicAdapter(this, data)
        recyclerView = findViewById(R.id.recyclerView) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // The header is inflated from ClassifyHeaderUI with the activity as owner and is not
        // attached to a parent, so the adapter can place it above the rows.
        adapter.addHeaderView(ClassifyHeaderUI().createView(org.jetbrains.anko.AnkoContext.create(this, this, false)))
        // Child-view clicks on a row open that row's popup menu, and the menu uses the same
        // position to index data.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            initListPopupIfNeed(position, view)
        }
        // A tap on a row plays data[position] through Player.
        adapter.setOnItemClickListener { adapter, view, position ->
            Player.play(this, data[position])
        }
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout) as SwipeRefreshLayout
        // A pull reloads through the presenter, and onData resets isRefreshing whether or not rows
        // come back.
        swipeRefreshLayout.setOnRefreshListener {
            presenter.getData()
        }
    }

    /**
     * A fresh PopupMenu is built on each click, anchored to the clicked child view, and its
     * actions read data[position] when an item is chosen.
     */
    private fun initListPopupIfNeed(position: Int, view: View) {
        val popupMenu = PopupMenu(this, view)
        popupMenu.menuInflater.inflate(R.menu.menu3, popupMenu.menu)
        popupMenu.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menu_next -> {
                    // Queues the song to play next instead of replacing the current one.
                    Player.nextPlay(this, data[position])
                }
                R.id.menu_favor -> {
                    // When isCollection is 0, the song is collected on the server and the list
                    // reloaded. Otherwise the click only shows a toast.
                    if (data[position].isCollection == 0) PlayMusicModel().setCollection(data[position].id, { presenter.getData() }, {})
                    else Toast.makeText(this, getString(R.string.recently_list_is_v_hint), Toast.LENGTH_SHORT).show()
                }
                R.id.menu_download -> {
                    // Starts a download of the selected song through DownloadManager.
                    DownloadManager.download(this@RecentlyPlayedActivity, data[position])
                }
                else -> {
                }
            }
            // Returning false reports the click as not consumed; the chosen action has already run
            // above.
            return@setOnMenuItemClickListener false
        }
        popupMenu.show()
    }

    /**
     * The spinner is stopped first so that it ends on every response. An empty result returns
     * early and keeps the old rows: a list of 5 songs followed by an empty reply still shows 5
     * songs, with a toast.
     */
    override fun onData(musics: ArrayList<Music>) {
        swipeRefreshLayout.isRefreshing = false
        if (musics.size == 0){
            Toast.makeText(this, getString(R.string.not_data), Toast.LENGTH_SHORT).show()
            return
        }
        data.clear()
        data.addAll(musics)
        adapter.notifyDataSetChanged()
    }

    /**
     * A toast reports the result either way, and the rows are cleared and redrawn only when
     * success is true.
     */
    override fun onClean(success: Boolean) {
        Toast.makeText(this, if (success) getString(R.string.clean_success) else getString(R.string.clean_fail), Toast.LENGTH_SHORT).show()
        if (success) {
            data.clear()
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * The player bar views and timer are lateinit fields assigned in music(). The playback
     * callbacks use them, so they rely on music() having run first.
     */
    private lateinit var musicBg: ImageView
    private lateinit var musicImg: ImageView
    private lateinit var musicName: TextView
    private lateinit var musicLrc: LrcView
    private lateinit var musicPlay: ToggleButton
    private lateinit var musicClickLayout: LinearLayout
    private lateinit var musicLayout: RelativeLayout
    private lateinit var timerTaskManager: TimerTaskManager
    private fun music() {
        musicBg = findViewById(R.id.music_bg) as ImageView
        musicImg = findViewById(R.id.music_img) as ImageView
        musicName = findViewById(R.id.music_name) as TextView
        musicLrc = findViewById(R.id.music_lrc) as LrcView
        musicPlay = findViewById(R.id.music_play) as ToggleButton
        musicClickLayout = findViewById(R.id.music_click_layout) as LinearLayout
        // Tapping the bar's text and cover area opens the full player screen.
        musicClickLayout.setOnClickListener {
            startActivity<PlayMusicActivity>()
        }
        // The stop drawable is only set when isPlaying() is true; otherwise the layout's default stays.
        if (MusicManager.isPlaying()) {
            musicPlay.setButtonDrawable(R.mipmap.main_play_stop)
        }
        // isChecked is ignored; the branch depends only on MusicManager.isPlaying().
        musicPlay.setOnCheckedChangeListener { buttonView, isChecked ->
            if (MusicManager.isPlaying()) {
                buttonView.setButtonDrawable(R.mipmap.main_play_start)
                MusicManager.get().pauseMusic()
            } else {
                buttonView.setButtonDrawable(R.mipmap.main_play_stop)
                MusicManager.get().resumeMusic()
            }
        }
        // timerTaskManager is started here. onPlayerPause and onPlayerStop call stopSeekBarUpdate(),
        // onPlayerStart calls scheduleSeekBarUpdate(), and destroy calls onRemoveUpdateProgressTask().
        // Each tick passes MusicManager.get().progress to musicLrc.
        timerTaskManager = TimerTaskManager()
        timerTaskManager.scheduleSeekBarUpdate()
        timerTaskManager.setUpdateProgressTask(Runnable {
            musicLrc.smoothScrollToTime(MusicManager.get().progress)
        })
        // The listener is registered before the null check, so callbacks still arrive when nothing
        // is loaded yet, and a later onMusicSwitch fills in the name and cover.
        MusicManager.get().addPlayerEventListener(this)
        val musicManager = MusicManager.get()
        // With currPlayingMusic null, the name, cover and lyrics are left unset.
        if (musicManager.currPlayingMusic==null){
            return
        }
        //设置歌名
        musicName.text = musicManager.currPlayingMusic.songName
        // An empty cover URL falls back to the bundled music_img. Each branch makes two Glide
        // loads: one goes straight into musicImg, and the other asks for a Bitmap that is blurred
        // with 20f and 0.1f and set on musicBg when ready.
        if (TextUtils.isEmpty(musicManager.currPlayingMusic.songCover)) {
            Glide.with(this).load(R.mipmap.music_img).into(musicImg)
            Glide.with(this).asBitmap().load(R.mipmap.music_img).into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    musicBg.imageBitmap = ImageFilter.blurBitmap(this@RecentlyPlayedActivity, resource, 20f, 0.1f)
                }
            })
        } else {
            Glide.with(this).load(musicManager.currPlayingMusic.songCover).into(musicImg)
            Glide.with(this).asBitmap().load(musicManager.currPlayingMusic.songCover).into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    musicBg.imageBitmap = ImageFilter.blurBitmap(this@RecentlyPlayedActivity, resource, 20f, 0.1f)
                }
            })
        }
        // Lyrics are loaded last, after the name and cover.
        setLrcData(musicManager.currPlayingMusic)
    }

    /**
     * Loading state and completion are not shown in this bar.
     */
    override fun onAsyncLoading(loading: Boolean) {}

    override fun onPlayCompletion() {
    }

    /**
     * Stopping hides the whole bar and halts the lyric timer, and onPlayerStart shows the bar
     * again.
     */
    override fun onPlayerStop() {
        musicLayout.visibility = View.GONE
        timerTaskManager.stopSeekBarUpdate()
    }

    /**
     * Repeats the name, cover and blur steps from music() for the new song, so changes to one copy
     * should be made in both. The stop icon is set only while playing, and otherwise the current
     * icon is kept.
     */
    override fun onMusicSwitch(music: SongInfo) {
        if (MusicManager.isPlaying()) {
            musicPlay.setButtonDrawable(R.mipmap.main_play_stop)
        }
        musicName.text = music.songName
        if (TextUtils.isEmpty(music.songCover)) {
            Glide.with(this).load(R.mipmap.music_img).into(musicImg)
            Glide.with(this).asBitmap().load(R.mipmap.music_img).into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    musicBg.imageBitmap = ImageFilter.blurBitmap(this@RecentlyPlayedActivity, resource, 20f, 0.1f)
                }
            })
        } else {
            Glide.with(this).load(music.songCover).into(musicImg)
            Glide.with(this).asBitmap().load(music.songCover).into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    musicBg.imageBitmap = ImageFilter.blurBitmap(this@RecentlyPlayedActivity, resource, 20f, 0.1f)
                }

            })
        }
        setLrcData(music)
    }

    /**
     * main_play_start is the icon shown while paused and main_play_stop the one shown while
     * playing, the same pairing the toggle listener in music() uses.
     */
    override fun onPlayerPause() {
        musicPlay.setButtonDrawable(R.mipmap.main_play_start)
        timerTaskManager.stopSeekBarUpdate()
    }

    override fun onPlayerStart() {
        musicLayout.visibility = View.VISIBLE
        musicPlay.setButtonDrawable(R.mipmap.main_play_stop)
        timerTaskManager.scheduleSeekBarUpdate()
    }

    /**
     * Only the icon is reset, and the bar's visibility and the lyric timer are left as they are.
     */
    override fun onError(error: String?) {
        musicPlay.setButtonDrawable(R.mipmap.main_play_start)
    }

    private fun setLrcData(music: SongInfo) {
        // If the hashed lyric file already exists, it is parsed from disk. Otherwise it is fetched
        // from music.downloadUrl and parsed in the callback.
        if (FileUtils.fileIsExists(MD5Utils.convertTextToMD5(music.songName + ".lrc"))) {
            // The cached file is found by name alone: storage root, then the fixed temp/Lrc
            // subpath, then the MD5 of the song name plus .lrc. For example, a song named "A" is
            // looked up as the MD5 of "A.lrc".
            val storagePath = com.lzx.musiclibrary.cache.CacheUtils.getStorageDirectoryPath()
            val lrcFileName = MD5Utils.convertTextToMD5(music.songName + ".lrc")
            val lrcPath = "$storagePath/com.hello.hellomusic/temp/Lrc/$lrcFileName"
            val lrcFile = File(lrcPath)
            val lrcRowsList = com.hw.lrcviewlib.LrcDataBuilder().Build(lrcFile)
            // The lrcSetting values must be applied before commitLrcSettings() and setLrcData. The same block is
            // repeated in the download callback, so change both together.
            musicLrc.lrcSetting.TimeTextSize = 40
            musicLrc.lrcSetting.setHeightLightRowTextSize(dip(12))
            musicLrc.lrcSetting.setTrySelectRowTextSize(dip(12))
            musicLrc.lrcSetting.setNormalRowTextSize(dip(12))
            musicLrc.lrcSetting.setHeightRowColor(Color.WHITE)
            musicLrc.lrcSetting.setNormalRowColor(Color.parseColor("#ACACAC"))
            musicLrc.lrcSetting.setTrySelectRowColor(Color.WHITE)
            musicLrc.commitLrcSettings()
            musicLrc.setLrcData(lrcRowsList)
        } else {
            // FileCallback writes the download into the same temp/Lrc directory under the plain
            // song name plus .lrc, then passes the saved File to onSuccess. No error handler is
            // overridden, so a failed download leaves musicLrc with whatever it showed before.
            val request: GetRequest<File> = com.lzy.okgo.OkGo.get(music.downloadUrl)
            request.execute(object : com.lzy.okgo.callback.FileCallback(com.lzx.musiclibrary.cache.CacheUtils.getStorageDirectoryPath() + "/com.hello.hellomusic/temp/Lrc/", music.songName + ".lrc") {
                override fun onSuccess(response: com.lzy.okgo.model.Response<File>) {
                    val lrcRowsList = com.hw.lrcviewlib.LrcDataBuilder().Build(response.body())
                    musicLrc.lrcSetting.TimeTextSize = 40
                    musicLrc.lrcSetting.setHeightLightRowTextSize(this@RecentlyPlayedActivity.dip(12))
                    musicLrc.lrcSetting.setTrySelectRowTextSize(this@RecentlyPlayedActivity.dip(12))
                    musicLrc.lrcSetting.setNormalRowTextSize(this@RecentlyPlayedActivity.dip(12))
                    musicLrc.lrcSetting.setHeightRowColor(Color.WHITE)
                    musicLrc.lrcSetting.setNormalRowColor(Color.parseColor("#ACACAC"))
                    musicLrc.lrcSetting.setTrySelectRowColor(Color.WHITE)
                    musicLrc.commitLrcSettings()
                    musicLrc.setLrcData(lrcRowsList)
                }
            })
        }
    }

    /**
     * This undoes addPlayerEventListener(this) from music() and calls onRemoveUpdateProgressTask() on
     * the timer started there.
     */
    override fun destroy() {
        MusicManager.get().removePlayerEventListener(this)
        timerTaskManager.onRemoveUpdateProgressTask()
    }

}
