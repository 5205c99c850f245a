/*
 * Runs the main screen: a bottom navigation bar that swaps four tab fragments inside
 * R.id.container, plus a mini player bar that follows MusicManager playback. onCreate sets the
 * content view through MainActivityUI and assigns the bar views. It then calls initView to wire
 * the tabs and show tab 0, and music() to bind the player views and register this activity as a
 * player listener. Player callbacks switch the bar's visibility, the play button drawable and a
 * TimerTaskManager that scrolls lyrics, and each song switch reloads the cover, blurred background
 * and lyrics. EventBus MessageEvents re-apply the saved theme color.
 */
package cn.zalmerix.hellomusic.ui

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton

import cn.zalmerix.hellomusic.R
import cn.zalmerix.hellomusic.ad.AdManagement
import cn.zalmerix.hellomusic.base.BaseFragment
import cn.zalmerix.hellomusic.bean.MessageEvent
import cn.zalmerix.hellomusic.contants.Contants
import cn.zalmerix.hellomusic.ui.fragment.ClassifyFragment
import cn.zalmerix.hellomusic.ui.fragment.RecommendFragment
import cn.zalmerix.hellomusic.ui.fragment.SearchFragment
import cn.zalmerix.hellomusic.ui.fragment.UserFragment
import cn.zalmerix.hellomusic.ui.ui.MainActivityUI
import cn.zalmerix.hellomusic.utils.FileUtils
import cn.zalmerix.hellomusic.utils.ImageFilter
import cn.zalmerix.hellomusic.utils.MD5Utils
import cn.zalmerix.hellomusic.utils.SharedPreferencesManager

import com.jaeger.library.StatusBarUtil
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.ashokvarma.bottomnavigation.BottomNavigationItem
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.facebook.ads.AbstractAdListener
import com.google.android.gms.ads.AdListener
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

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageBitmap
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.startActivity

/**
 * Hosts four tab fragments in R.id.container plus a mini player bar. It registers with EventBus
 * and MusicManager.get() in onCreate and unregisters from both in onDestroy.
 */
class MainActivity : AppCompatActivity(), BaseFragment.CallBackValue, OnPlayerEventListener {

    private var mExitTime: Long = 2000

    /**
     * Each tab fragment stays null until its tab is first shown. showFragment then creates it once
     * and afterwards only hides or shows that same instance.
     */
    private var mRecommendFragment: RecommendFragment? = null
    private var mClassifyFragment: ClassifyFragment? = null
    private var mSearchFragment: SearchFragment? = null
    private var mUserFragment: UserFragment? = null
    private lateinit var mainBottomNavigationBar: BottomNavigationBar
    private lateinit var musicBg: ImageView
    private lateinit var musicPlay: ToggleButton
    private lateinit var musicClickLayout: LinearLayout
    private lateinit var musicImg: ImageView
    private lateinit var musicName: TextView
    private lateinit var musicLrc: LrcView
    private lateinit var musicLayout: RelativeLayout

    /**
     * Assigned only in music(). onDestroy uses it, so music() has to run during onCreate.
     */
    private lateinit var timerTaskManager: TimerTaskManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Anko layout must be set before any findViewById call below, or those lookups would
        // find nothing.
        MainActivityUI().setContentView(this)

        AdManagement.showInterstitialBySplash(object : AdListener() {}, object : AbstractAdListener() {})

        // The matching unregister is in onDestroy, and onMessageEvent is the @Subscribe handler
        // this registration enables.
        EventBus.getDefault().register(this)

        mainBottomNavigationBar = findViewById(R.id.main_bottom_navigation_bar) as BottomNavigationBar
        musicLayout = findViewById(R.id.music_layout) as RelativeLayout

        initView()

        // The mini player starts hidden when nothing is playing. onPlayerStart makes it visible
        // again once playback begins.
        if (!MusicManager.isPlaying()) {
            musicLayout.visibility = View.GONE
        }
        music()

        AdManagement.getAdByInterstitialOnExit()
    }

    private fun initView() {
        mainBottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED_NO_TITLE)
        mainBottomNavigationBar.setBarBackgroundColor(R.color.transparent)

        // Calls the EventBus handler directly so the saved color is applied at startup without
        // waiting for a posted event. The handler never reads the event's value, so the 0 passed
        // here has no effect.
        onMessageEvent(MessageEvent(0))

        mainBottomNavigationBar
                .addItem(BottomNavigationItem(R.mipmap.recommend_selected, getString(R.string.main_bar_recommend))
                        .setInactiveIcon(ContextCompat.getDrawable(this, R.mipmap.recommend_normal)))
                .addItem(BottomNavigationItem(R.mipmap.home_selected, getString(R.string.main_bar_home))
                        .setInactiveIcon(ContextCompat.getDrawable(this, R.mipmap.home_normal)))
                .addItem(BottomNavigationItem(R.mipmap.search_selected, getString(R.string.main_bar_search))
                        .setInactiveIcon(ContextCompat.getDrawable(this, R.mipmap.search_normal)))
                .addItem(BottomNavigationItem(R.mipmap.user_selected, getString(R.string.main_bar_user))
                        .setInactiveIcon(ContextCompat.getDrawable(this, R.mipmap.user_normal)))
                .initialise()

        // Only selection does anything; reselecting the current tab is ignored. Positions 0 to 3
        // follow the order in which the items were added above.
        mainBottomNavigationBar.setTabSelectedListener(object : BottomNavigationBar.OnTabSelectedListener {
            override fun onTabReselected(position: Int) {

            }

            override fun onTabUnselected(position: Int) {

            }

            override fun onTabSelected(position: Int) {
                when (position) {
                    0 -> showFragment(0)
                    1 -> showFragment(1)
                    2 -> showFragment(2)
                    3 -> showFragment(3)
                }
            }
        })


        // Loads the recommend fragment so the container is not empty before the user taps a tab.
        showFragment(0)
    }

    /**
     * Hides every fragment that exists, then shows or creates the one for position, all in one
     * transaction. Fragments therefore keep their state across tab switches instead of being
     * replaced. Each switch also calls that tab's AdManagement interstitial hook. For example, a
     * first tap on tab 2 hides the recommend fragment and adds a new SearchFragment; a later tap
     * on tab 2 shows that same instance. A position outside 0..3 hides everything and shows
     * nothing.
     */
    private fun showFragment(position: Int) {

        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()

        // The let blocks skip fragments that were never created.
        mClassifyFragment?.let { transaction.hide(mClassifyFragment) }
        mRecommendFragment?.let { transaction.hide(mRecommendFragment) }
        mSearchFragment?.let { transaction.hide(mSearchFragment) }
        mUserFragment?.let { transaction.hide(mUserFragment) }

        when(position) {
            0 -> {
                AdManagement.getAdByInterstitialOnMainMenuRecommend()
                if (mRecommendFragment != null) {
                    transaction.show(mRecommendFragment)
                }else {
                    mRecommendFragment = RecommendFragment()
                    transaction.add(R.id.container, mRecommendFragment)
                }
            }
            1 -> {
                AdManagement.getAdByInterstitialOnMainMenuClassify()
                if (mClassifyFragment != null) {
                    transaction.show(mClassifyFragment)
                }else {
                    mClassifyFragment = ClassifyFragment()
                    transaction.add(R.id.container, mClassifyFragment)
                }
            }
            2 -> {
                AdManagement.getAdByInterstitialOnMainMenuSearch()
                if (mSearchFragment != null) {
                    transaction.show(mSearchFragment)
                }else {
                    mSearchFragment = SearchFragment()
                    transaction.add(R.id.container, mSearchFragment)
                }
            }
            3 -> {
                AdManagement.getAdByInterstitialOnMainMenuMine()
                if (mUserFragment != null) {
                    transaction.show(mUserFragment)
                }else {
                    mUserFragment = UserFragment()
                    transaction.add(R.id.container, mUserFragment)
                }
            }
        }

        // commit schedules the transaction, so the fragment change is applied after this method
        // returns rather than inside it.
        transaction.commit()
    }

    /**
     * Created while the activity is constructed, so the posted showDiaog calls run on the main
     * thread.
     */
    private val exitHandler = Handler()

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back key asks for confirmation before leaving the app
            // A second press within the 300 ms replaces the first, so one dialog shows.
            exitHandler.removeCallbacksAndMessages(null)
            exitHandler.postDelayed({ showDiaog() }, 300)
            return true;
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Builds a confirmation dialog that cannot be cancelled. The positive button, labelled
     * R.string.cancle, only dismisses it. The negative button, labelled R.string.ok, calls
     * finish(). Any exception thrown while building or showing the dialog is printed and
     * swallowed.
     */
    fun showDiaog() {
        try {
            val dialog: android.app.AlertDialog.Builder = android.app.AlertDialog.Builder(this)
            dialog.setMessage(getString(R.string.main_exit))
            dialog.setCancelable(false)
            dialog.setPositiveButton(getString(R.string.cancle), DialogInterface.OnClickListener { dialogInterface, _ ->
                dialogInterface.dismiss()
            })
            dialog.setNegativeButton(getString(R.string.ok), object : DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface?, which: Int) {
                    finish()
                }
            })
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fragments call this through BaseFragment.CallBackValue. true hides the bottom bar and false
     * shows it again. During playback it also moves the lyric view to the current MusicManager
     * progress, so the lyrics line up with the audio right away.
     */
    override fun SendMessageValue(isPlayBar: Boolean) {
        if (isPlayBar) {
            mainBottomNavigationBar.visibility = View.GONE
        }else {
            mainBottomNavigationBar.visibility = View.VISIBLE
        }

        if (MusicManager.isPlaying()) {
            musicLrc.smoothScrollToTime(MusicManager.get().progress)
        }
    }

    /**
     * Required by OnPlayerEventListener, but neither the loading state nor completion changes the
     * mini player.
     */
    override fun onAsyncLoading(isLoading: Boolean) {

    }

    override fun onPlayCompletion() {
    }

    /**
     * Binds the mini player views, opens PlayMusicActivity when the bar is tapped, and starts
     * listening to player events. It must run after the content view is set, and before any player
     * callback or onDestroy, because those use the lateinit views and timerTaskManager.
     */
    private fun music() {
        musicBg = findViewById(R.id.image_viewf) as ImageView
        musicImg = findViewById(R.id.music_img) as ImageView
        musicName = findViewById(R.id.music_name) as TextView
        musicLrc = findViewById(R.id.music_lrc) as LrcView
        musicPlay = findViewById(R.id.music_play) as ToggleButton
        musicClickLayout = findViewById(R.id.music_click_layout) as LinearLayout
        musicClickLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                this@MainActivity.startActivity<PlayMusicActivity>()
            }

        })
        // Matches the initial button drawable to a song that is already playing. Otherwise the
        // layout's default drawable stays.
        if (MusicManager.isPlaying()) {
            musicPlay.setButtonDrawable(R.mipmap.main_play_stop)
        }
        // The checked value is ignored. The listener reads MusicManager.isPlaying() to choose
        // pause or resume and sets the matching drawable right away. onPlayerPause and
        // onPlayerStart set the drawable again when the player reports the change.
        musicPlay.setOnCheckedChangeListener { buttonView, _ ->
            if (MusicManager.isPlaying()) {
                buttonView.setButtonDrawable(R.mipmap.main_play_start)
                MusicManager.get().pauseMusic()
            } else {
                buttonView.setButtonDrawable(R.mipmap.main_play_stop)
                MusicManager.get().resumeMusic()
            }
        }

        // Removed in onDestroy so the manager stops calling back into this activity.
        MusicManager.get().addPlayerEventListener(this)

        // The runnable feeds the current value from MusicManager.get().progress into musicLrc.
        // scheduleSeekBarUpdate() is called on it in onPlayerStart, stopSeekBarUpdate() in
        // onPlayerPause and onPlayerStop, and onRemoveUpdateProgressTask() in onDestroy.
        timerTaskManager = TimerTaskManager()
        timerTaskManager.setUpdateProgressTask(object : Runnable {
            override fun run() {
                musicLrc.smoothScrollToTime(MusicManager.get().progress)
            }
        })
    }

    /**
     * Hides the whole bar and stops the lyric scrolling task until onPlayerStart schedules it
     * again.
     */
    override fun onPlayerStop() {
        musicLayout.visibility = View.GONE
        timerTaskManager.stopSeekBarUpdate()
    }

    /**
     * Refreshes the bar for the new song. An empty songCover falls back to R.mipmap.music_img for
     * both the thumbnail and the background. The background is loaded a second time as a Bitmap
     * and blurred through ImageFilter.blurBitmap with 20f and 0.1f before it is set.
     */
    override fun onMusicSwitch(music: SongInfo) {
        if (MusicManager.isPlaying()) {
            musicPlay.setButtonDrawable(R.mipmap.main_play_stop)
        }

        musicName.text = music.songName
        if (TextUtils.isEmpty(music.songCover)) {
            Glide.with(this).load(R.mipmap.music_img).into(musicImg)
            Glide.with(this).asBitmap().load(R.mipmap.music_img)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            musicBg.imageBitmap = ImageFilter.blurBitmap(this@MainActivity, resource, 20f, 0.1f)
                        }
                    })
        }else {
            Glide.with(this).load(music.songCover).into(musicImg)
            Glide.with(this).asBitmap().load(music.songCover)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            musicBg.imageBitmap = ImageFilter.blurBitmap(this@MainActivity, resource, 20f, 0.1f)
                        }
                    })
        }

        // Lyric failures are printed and ignored, so the title and cover updates above still
        // stand.
        try {
            setLrcData(music)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onPlayerPause() {
        musicPlay.setButtonDrawable(R.mipmap.main_play_start)
        timerTaskManager.stopSeekBarUpdate()
    }

    override fun onPlayerStart() {
        musicLayout.visibility = View.VISIBLE
        musicPlay.setButtonDrawable(R.mipmap.main_play_stop)
        timerTaskManager.scheduleSeekBarUpdate()
    }

    override fun onError(errorMsg: String?) {
        musicPlay.setButtonDrawable(R.mipmap.main_play_start)
    }

    /**
     * Uses the cached lyric file when one exists. Otherwise it downloads from music.downloadUrl into the
     * same Lrc directory and parses the returned file. Both branches apply identical lrcSetting
     * styling, so keep them in sync.
     */
    private fun setLrcData(music: SongInfo) {

        // The cache lookup uses the MD5 of songName + ".lrc" as the file name. The path below
        // rebuilds that same name under the storage directory, /com.hello.hellomusic/temp/Lrc.
        if (FileUtils.fileIsExists(MD5Utils.convertTextToMD5(music.songName + ".lrc"))) {
            val path: String = CacheUtils.getStorageDirectoryPath() +
                    "/com.hello.hellomusic" +
                    "/temp" +
                    "/" + "Lrc" +
                    "/" + MD5Utils.convertTextToMD5(music.songName + ".lrc")
            val file = File(path)
            val datas = LrcDataBuilder().Build(file)

            // TimeTextSize takes the raw value 40. The three row sizes go through dip(12) and are
            // set in pixels converted from 12 dp.
            musicLrc.lrcSetting.TimeTextSize = 40
            musicLrc.lrcSetting.setHeightLightRowTextSize(dip(12))
            musicLrc.lrcSetting.setTrySelectRowTextSize(dip(12))
            musicLrc.lrcSetting.setNormalRowTextSize(dip(12))

            musicLrc.lrcSetting.setHeightRowColor(Color.WHITE)
            musicLrc.lrcSetting.setNormalRowColor(Color.parseColor("#ACACAC"))
            musicLrc.lrcSetting.setTrySelectRowColor(Color.WHITE)
            // The lrcSetting setters take effect only after commitLrcSettings, which is why it
            // comes before setLrcData.
            musicLrc.commitLrcSettings()

            musicLrc.setLrcData(datas)
        }else {
            // FileCallback saves the download into the temp/Lrc directory under the plain file
            // name songName.lrc, then onSuccess parses the file it returns.
            OkGo.get<File>(music.downloadUrl)
                    .execute(object : FileCallback(CacheUtils.getStorageDirectoryPath() +
                            "/com.hello.hellomusic" +
                            "/temp/Lrc/", "${music.songName}.lrc") {
                        override fun onSuccess(response: Response<File>) {
                            try {
                                // With a null body, setLrcData is called again, which repeats the
                                // cache check and can start another download.
                                if (response.body() == null) {
                                    setLrcData(music)
                                    return
                                }
                                val datas = LrcDataBuilder().Build(response.body())

                                musicLrc.lrcSetting.TimeTextSize = 40
                                musicLrc.lrcSetting.setHeightLightRowTextSize(this@MainActivity.dip(12))
                                musicLrc.lrcSetting.setTrySelectRowTextSize(this@MainActivity.dip(12))
                                musicLrc.lrcSetting.setNormalRowTextSize(this@MainActivity.dip(12))

                                musicLrc.lrcSetting.setHeightRowColor(Color.WHITE)
                                musicLrc.lrcSetting.setNormalRowColor(Color.parseColor("#ACACAC"))
                                musicLrc.lrcSetting.setTrySelectRowColor(Color.WHITE)
                                musicLrc.commitLrcSettings()

                                musicLrc.setLrcData(datas)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    })
        }
    }

    /**
     * EventBus calls this for every posted MessageEvent once the activity is registered, and
     * initView also calls it directly. With the default thread mode, it runs on the thread that
     * posted the event.
     */
    @Subscribe
    fun onMessageEvent(messageEvent: MessageEvent) {
        // color is an index into Contants.colors. Index 0 gives the status bar
        // R.color.status_bar_color, while the navigation bar still uses Contants.colors[0]. Any
        // other index, for example 3, gives both bars Contants.colors[3].
        val color = SharedPreferencesManager.color
        mainBottomNavigationBar.setBackgroundColor(ContextCompat.getColor(this, Contants.colors[color]))
        if (color == 0) {
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.status_bar_color))
        }else {
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, Contants.colors[color]))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the EventBus and player registrations from onCreate and music(), so neither keeps
        // calling this destroyed activity.
        EventBus.getDefault().unregister(this)

        MusicManager.get().removePlayerEventListener(this)
        // Removes the lyric progress task so it no longer runs against the destroyed activity's
        // views.
        timerTaskManager.onRemoveUpdateProgressTask()
    }
}
