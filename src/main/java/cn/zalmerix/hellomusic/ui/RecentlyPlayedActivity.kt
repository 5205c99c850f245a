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

import com.bumptech.glide.c_2
import com.bumptech.glide.request.a.f
import com.bumptech.glide.request.b.d
import com.hw.lrcviewlib.LrcView
import com.lzx.musiclibrary.aidl.a.b_2
import com.lzx.musiclibrary.aidl.model.SongInfo
import com.lzx.musiclibrary.d.c
import com.lzx.musiclibrary.d.e
import com.lzy.okgo.request.GetRequest

import java.io.File

import kotlin.Pair

import org.jetbrains.anko.a.a_2
import org.jetbrains.anko.h
import org.jetbrains.anko.i
import org.jetbrains.anko.j

/**
 * Recently played list with a bottom player bar. The activity passes itself to c.v().a in music()
 * and to c.v().b in destroy(), so those two calls must stay paired.
 */
class RecentlyPlayedActivity : BaseActivity<RecentlyPlayedPresenter, RecentlyPlayedView>(), RecentlyPlayedView, b_2 {

    override fun createPresenter(): RecentlyPlayedPresenter {
        return RecentlyPlayedPresenter()
    }

    private var data: ArrayList<Music> = ArrayList()
    private lateinit var adapter: LocalMusicAdapter

    private lateinit var delete: TextView
    private lateinit var textView: TextView
    private lateinit var toolbar: Toolbar

    override fun setToolbar(): Toolbar {
        return toolbar
    }

    override fun setLayoutColor() {
        if (SharedPreferencesManager.color == 0) {
            h.a(textView, R.color.toolbar_title_text_color)
            h.a(delete, R.color.toolbar_title_text_color)
        } else {
            j.a(textView, Color.WHITE)
            j.a(delete, Color.WHITE)
        }
    }

    override fun create(bundle: Bundle?) {
        // The layout must be built before initView(), because every findViewById there needs these
        // views to exist.
        org.jetbrains.anko.f.a(RecentlyPlayedActivityUI(), this)
        AdManagement.showAdByInterstitial()
        initView()  //初始化视图
        presenter.getData()  //请求数据
        // musicLayout is lateinit and is read by onPlayerStop and onPlayerStart, so it is assigned
        // here, ahead of music() and before any player callback.
        musicLayout = findViewById(R.id.music_layout) as RelativeLayout
        if (c.A() || c.z()) {
            musicLayout.visibility = View.VISIBLE
        } else {
            musicLayout.visibility = View.GONE
        }
        // Any exception from music() is printed and swallowed, so the list still loads. Fields
        // after the throwing point stay unassigned.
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
                // With an empty list, only a toast is shown and the confirm dialog is skipped.
                if (data.size == 0) {
                    Toast.makeText(this@RecentlyPlayedActivity, getString(R.string.recently_not_data), Toast.LENGTH_SHORT).show()
                    return
                }
                AlertDialog.Builder(this@RecentlyPlayedActivity)
                        .setMessage(getString(R.string.recently_clean_list_hint))
                        .setNegativeButton(getString(R.string.cancle), null)
                        .setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                            dialog.dismiss()
                            // The local list is cleared only in onClean, and only when the
                            // presenter reports success.
                            presenter.cleanData()
                        }.create().show()
            }
        })
        textView = findViewById(R.id.textView) as TextView
        toolbar = findViewById(R.id.toolbar) as Toolbar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.elevation = 15f
        }
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        adapter = LocalMusicAdapter(this, data)
        recyclerView = findViewById(R.id.recyclerView) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.addHeaderView(ClassifyHeaderUI().createView(org.jetbrains.anko.d.a.a(this, this, false)))
        adapter.setOnItemChildClickListener { adapter, view, position ->
            initListPopupIfNeed(position, view)
        }
        // position is used directly as an index into data.
        adapter.setOnItemClickListener { adapter, view, position ->
            Player.play(this, data[position])
        }
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout) as SwipeRefreshLayout
        swipeRefreshLayout.setOnRefreshListener {
            presenter.getData()
        }
    }

    /**
     * A new popup is built on every tap. position is captured now, so if data is replaced before
     * an item is picked, it indexes the new list.
     */
    private fun initListPopupIfNeed(position: Int, view: View) {
        val menu = PopupMenu(this, view)
        menu.menuInflater.inflate(R.menu.menu3, menu.menu)
        menu.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menu_next -> {
                    Player.nextPlay(this, data[position])
                }
                R.id.menu_favor -> {
                    // When isCollection() is 0, no toast is shown. Otherwise the click only shows
                    // a toast.
                    if (data[position].isCollection() == 0) return@setOnMenuItemClickListener false
                    Toast.makeText(this, getString(R.string.recently_list_is_v_hint), Toast.LENGTH_SHORT).show()
                }
                R.id.menu_download -> {
                    DownloadManager.download(this@RecentlyPlayedActivity, data[position])
                }
                else -> {
                }
            }
            // Every branch reports the click as not consumed.
            return@setOnMenuItemClickListener false
        }
        menu.show()
    }

    override fun onData(musics: ArrayList<Music>) {
        // The spinner is stopped first so both the empty and the non-empty path end the refresh.
        swipeRefreshLayout.isRefreshing = false
        // An empty result keeps the previous rows on screen, because data is not cleared on this
        // path.
        if (musics.size == 0){
            Toast.makeText(this, getString(R.string.not_data), Toast.LENGTH_SHORT).show()
            return
        }
        // data is filled in place rather than reassigned, keeping the same reference that was
        // handed to LocalMusicAdapter in initView.
        data.clear()
        data.addAll(musics)
        adapter.notifyDataSetChanged()
    }

    override fun onClean(success: Boolean) {
        Toast.makeText(this, if (success) getString(R.string.clean_success) else getString(R.string.clean_fail), Toast.LENGTH_SHORT).show()
        if (success) {
            data.clear()
            adapter.notifyDataSetChanged()
        }
    }

    private lateinit var musicBg: ImageView
    private lateinit var musicImg: ImageView
    private lateinit var musicName: TextView
    private lateinit var musicLrc: LrcView
    private lateinit var musicPlay: ToggleButton
    private lateinit var musicClickLayout: LinearLayout
    private lateinit var musicLayout: RelativeLayout
    private lateinit var timerTaskManager: e
    private fun music() {
        musicBg = findViewById(R.id.music_bg) as ImageView
        musicImg = findViewById(R.id.music_img) as ImageView
        musicName = findViewById(R.id.music_name) as TextView
        musicLrc = findViewById(R.id.music_lrc) as LrcView
        musicPlay = findViewById(R.id.music_play) as ToggleButton
        musicClickLayout = findViewById(R.id.music_click_layout) as LinearLayout
        musicClickLayout.setOnClickListener {
            a_2.b(this, PlayMusicActivity::class.java, arrayOf<Pair<String, Any?>>())
        }
        // The stop drawable is only set when c.A() is true; otherwise the layout's default stays.
        if (c.A()) {
            musicPlay.setButtonDrawable(R.mipmap.main_play_stop)
        }
        // isChecked is ignored; the branch depends only on c.A().
        musicPlay.setOnCheckedChangeListener { buttonView, isChecked ->
            if (c.A()) {
                buttonView.setButtonDrawable(R.mipmap.main_play_start)
                c.v().b()
            } else {
                buttonView.setButtonDrawable(R.mipmap.main_play_stop)
                c.v().c()
            }
        }
        // timerTaskManager is started here. onPlayerPause and onPlayerStop call b(), onPlayerStart
        // calls a(), and destroy calls c(). Each tick passes c.v().p() to musicLrc.
        timerTaskManager = e()
        timerTaskManager.a()
        timerTaskManager.a(Runnable {
            musicLrc.b(c.v().p())
        })
        c.v().a(this)
        val musicManager1 = c.v()
        // With n() null, the name, cover and lyrics are left unset.
        if (musicManager1.n()==null){
            return
        }
        //设置歌名
        musicName.text = musicManager1.n().b()
        // An empty cover string falls back to R.mipmap.music_img for both the thumbnail and the
        // blurred background.
        if (TextUtils.isEmpty(musicManager1.n().c())) {
            c_2.b(this).a(R.mipmap.music_img).a(musicImg)
            c_2.b(this).c().a(R.mipmap.music_img).a(object : f<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: d<in Bitmap>?) {
                    j.a(musicBg, ImageFilter.blurBitmap(this@RecentlyPlayedActivity, resource, 20f, 0.1f))
                }
            })
        } else {
            c_2.b(this).a(musicManager1.n().c()).a(musicImg)
            c_2.b(this).c().a(musicManager1.n().c()).a(object : f<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: d<in Bitmap>?) {
                    j.a(musicBg, ImageFilter.blurBitmap(this@RecentlyPlayedActivity, resource, 20f, 0.1f))
                }
            })
        }
        setLrcData(musicManager1.n())
    }

    override fun onAsyncLoading(loading: Boolean) {}

    override fun onPlayCompletion() {
    }

    override fun onPlayerStop() {
        musicLayout.visibility = View.GONE
        timerTaskManager.b()
    }

    /**
     * This repeats the name, cover and lyric logic of music() for the new SongInfo; keep both in
     * step.
     */
    override fun onMusicSwitch(music: SongInfo) {
        if (c.A()) {
            musicPlay.setButtonDrawable(R.mipmap.main_play_stop)
        }
        musicName.text = music.b()
        if (TextUtils.isEmpty(music.c())) {
            c_2.b(this).a(R.mipmap.music_img).a(musicImg)
            c_2.b(this).c().a(R.mipmap.music_img).a(object : f<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: d<in Bitmap>?) {
                    j.a(musicBg, ImageFilter.blurBitmap(this@RecentlyPlayedActivity, resource, 20f, 0.1f))
                }
            })
        } else {
            c_2.b(this).a(music.c()).a(musicImg)
            c_2.b(this).c().a(music.c()).a(object : f<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: d<in Bitmap>?) {
                    j.a(musicBg, ImageFilter.blurBitmap(this@RecentlyPlayedActivity, resource, 20f, 0.1f))
                }

            })
        }
        setLrcData(music)
    }

    override fun onPlayerPause() {
        musicPlay.setButtonDrawable(R.mipmap.main_play_start)
        timerTaskManager.b()
    }

    override fun onPlayerStart() {
        musicLayout.visibility = View.VISIBLE
        musicPlay.setButtonDrawable(R.mipmap.main_play_stop)
        timerTaskManager.a()
    }

    override fun onError(error: String?) {
        musicPlay.setButtonDrawable(R.mipmap.main_play_start)
    }

    private fun setLrcData(music: SongInfo) {
        // If the hashed lyric file already exists, it is parsed from disk. Otherwise it is fetched
        // from music.h() and parsed in the callback.
        if (FileUtils.fileIsExists(MD5Utils.convertTextToMD5(music.b() + ".lrc"))) {
            val lrc = com.lzx.musiclibrary.cache.a_2.b()
            val musicManager = c.v()
            val convertTextToMD5 = MD5Utils.convertTextToMD5(musicManager.n().b() + ".lrc")
            val dic = "$lrc/com.hello.hellomusic/temp/Lrc/$convertTextToMD5"
            val flie = File(dic)
            val lrcRowsList = com.hw.lrcviewlib.d().a(flie)
            // The lrcSetting values must be applied before a() and setLrcData. The same block is
            // repeated in the download callback, so change both together.
            musicLrc.lrcSetting.o = 40
            musicLrc.lrcSetting.b(i.a(this, 12))
            musicLrc.lrcSetting.c(i.a(this, 12))
            musicLrc.lrcSetting.a(i.a(this, 12))
            musicLrc.lrcSetting.e(Color.WHITE)
            musicLrc.lrcSetting.d(Color.parseColor("#ACACAC"))
            musicLrc.lrcSetting.f(Color.WHITE)
            musicLrc.a()
            musicLrc.setLrcData(lrcRowsList)
        } else {
            // The download callback sets the lyric view only after onSuccess; until then musicLrc
            // keeps its previous data.
            val url: GetRequest<File> = com.lzy.okgo.a_2.a(music.h())
            url.a(object : com.lzy.okgo.b.c(com.lzx.musiclibrary.cache.a_2.b() + "/com.hello.hellomusic/temp/Lrc/", music.b() + ".lrc") {
                override fun onSuccess(response: com.lzy.okgo.model.a_2<File>) {
                    val lrcRowsList = com.hw.lrcviewlib.d().a(response.b())
                    musicLrc.lrcSetting.o = 40
                    musicLrc.lrcSetting.b(i.a(this@RecentlyPlayedActivity, 12))
                    musicLrc.lrcSetting.c(i.a(this@RecentlyPlayedActivity, 12))
                    musicLrc.lrcSetting.a(i.a(this@RecentlyPlayedActivity, 12))
                    musicLrc.lrcSetting.e(Color.WHITE)
                    musicLrc.lrcSetting.d(Color.parseColor("#ACACAC"))
                    musicLrc.lrcSetting.f(Color.WHITE)
                    musicLrc.a()
                    musicLrc.setLrcData(lrcRowsList)
                }
            })
        }
    }

    /**
     * This undoes c.v().a(this) from music() and calls c() on the timer started there.
     */
    override fun destroy() {
        c.v().b(this)
        timerTaskManager.c()
    }

}
