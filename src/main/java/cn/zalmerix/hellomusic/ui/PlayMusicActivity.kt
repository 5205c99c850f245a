package cn.zalmerix.hellomusic.ui

import android.animation.ObjectAnimator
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
import com.lzx.musiclibrary.aidl.a.b_2
import com.lzx.musiclibrary.aidl.model.SongInfo
import com.lzx.musiclibrary.d.c
import com.lzx.musiclibrary.d.e

import java.io.File

import org.jetbrains.anko.i
import org.jetbrains.anko.setContentView

class PlayMusicActivity : AppCompatActivity(),PlayMusicView,b_2 {
    private lateinit var presenter: PlayMusicPresenter
    private lateinit var back:LinearLayout
    private lateinit var songName:TextView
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

    private lateinit var timerTaskManager: e
    private lateinit var animation: ObjectAnimator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter= PlayMusicPresenter()
        presenter.attachView(this)
        val playUi=PlayMusicActivityUI()
        playUi.setContentView(this)
        StatusBarFull.setStatusBarFullTransparent(this)
        // Views must be looked up before initView, because every listener and lateinit field used
        // there depends on them.
        findView()
        initView()
        // initData runs only when n() is non-null. Its exceptions are printed and swallowed, so a
        // failure there still leaves the screen open with its listeners set.
        if(c.v().n()!=null) {
            try {
                initData()
            }catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // updateProgress is registered before the timer's a() call. onPlayerPause and onPlayerStop
        // call b(), and onPlayerStart calls a() again.
        timerTaskManager= e()
        timerTaskManager.a(this::updateProgress)
        timerTaskManager.a()
        // Paired with c.v().b(this) in onDestroy.
        c.v().a(this)
    }
    private fun updateProgress() {
        lrcView.b(c.v().p())
        // The seek bar runs 0..1000, so p() is scaled against g(): p() 30000 of g() 120000 gives
        // progress 250.
        seekBar.progress = (c.v().p().toFloat() / c.v().g() * 1000).toInt()
        currentTime.text=FormatDuration.format(c.v().p().toInt())
        totalTime.text=FormatDuration.format(c.v().g())
    }
    private fun initView(){
        share.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(c.v().n()!=null) {
                    infoName.text="歌曲名称："+c.v().n().b()
                    infoSinger.text="歌手："+c.v().n().g()
                    infoRelativeLayout.startAnimation(TranslateAnimationHelper.showAction())
                    infoRelativeLayout.visibility=View.VISIBLE
                }
            }
        })
        back.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
               finishActivity()
            }

        })
        next.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Next and previous act only when k() / j() allow it. Otherwise a toast says this
                // is the last or first song.
                if(c.v().k()){
                    c.v().h()
                }else{
                    val toast=Toast.makeText(this@PlayMusicActivity,"当前是最后一首",Toast.LENGTH_SHORT)
                    toast.show()
                }}
        })
        prevous.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(c.v().j()) {
                    c.v().i()
                }
                    else{
                        val toast=Toast.makeText(this@PlayMusicActivity,"当前是第一首",Toast.LENGTH_SHORT)
                        toast.show()
                    }
                }
        })
        if(c.v().f()==3){
            play.setButtonDrawable(R.mipmap.play_stop)
        }else{
            play.setButtonDrawable(R.mipmap.play_start)
        }
        // The handler branches on f() rather than isChecked. For f() values other than 3 or 4
        // nothing is called, though the toggle's checked state still flips.
        play.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                when {
                    c.v().f()==3 -> {
                        buttonView.setButtonDrawable(R.mipmap.play_start)
                        c.v().b()
                    }
                    c.v().f()==4 -> {
                        buttonView.setButtonDrawable(R.mipmap.play_stop)
                        c.v().c()
                    }
                }}
        })

        list.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                listLinearLayout.startAnimation(TranslateAnimationHelper.showAction())
                listLinearLayout.visibility=View.VISIBLE
                setPlayListData()
            }
        })
        // The download icon is selected only when n() exists and j() is non-zero.
        if (c.v().n() == null || c.v().n().j() == 0) {
            Glide.with(this)
                    .load(R.mipmap.play_download)
                    .into(download)
        } else {
            Glide.with(this)
                    .load(R.mipmap.play_download_selected)
                    .into(download)
        }
        download.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (c.v().n().j() == 1) {
                    val toast = Toast.makeText(this@PlayMusicActivity, "当前歌曲已下载", Toast.LENGTH_SHORT)
                    toast.show()
                }
                else {
                    // A song whose a() equals b() is treated as local. Such songs are refused with
                    // a toast instead of being handed to DownloadManager.
                    if (c.v().n().a() != c.v().n().b()) DownloadManager.download(this@PlayMusicActivity, MusicToSongInfo.fomart(c.v().n())) else {
                        val toast = Toast.makeText(this@PlayMusicActivity, "本地歌曲不能添加到下载列表", Toast.LENGTH_SHORT)
                        toast.show()
                    }
                }
            }
        })
        // One full turn takes 30000 ms at constant speed, and repeatCount -1
        // (ValueAnimator.INFINITE) keeps it turning until end() or pause().
        animation= ObjectAnimator.ofFloat(round, "rotation", 0f, 360f)
        animation.duration=30000
        animation.interpolator= LinearInterpolator()
        animation.repeatCount=-1
        // start() followed by pause() leaves the animator paused mid-run rather than never
        // started, so the resume() in onPlayerStart has a paused animation to continue.
        if(c.A()){
            animation.start()
        }else{
            animation.start()
            animation.pause()
        }
        // Any o() value other than 1 or 2 is shown as loop and written back as 3, so the tap
        // handler below always starts from a known mode.
        when(c.v().o()){
            1->type.setImageResource(R.mipmap.play_single_cycle)
            2->type.setImageResource(R.mipmap.play_random)
            else->{
                type.setImageResource(R.mipmap.play_loop)
                c.v().b(3)
            }
        }
        type.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Each tap moves the mode 3 → 2 → 1 → 3, matching the icons loop → random → single
                // cycle → loop.
                when(c.v().o()){
                    1->{
                        type.setImageResource(R.mipmap.play_loop)
                        c.v().b(3)
                    }
                    2->{
                        type.setImageResource(R.mipmap.play_single_cycle)
                        c.v().b(1)
                    }
                    else->{
                        type.setImageResource(R.mipmap.play_random)
                        c.v().b(2)
                    }
                }
            }
        })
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
        // Dragging the lyrics seeks playback to the row's time, truncated to Int.
        lrcView.setLrcViewSeekListener(object : com.hw.lrcviewlib.b_2 {
            override fun onSeek(row: com.hw.lrcviewlib.e?, time: Long) {
                c.v().c(time.toInt())
            }
        })
        seekBar.setOnSeekBarChangeListener(object :SeekBar.OnSeekBarChangeListener{
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Seeking happens only when the touch is released, so dragging doesn't issue a
                // seek per step. It reverses the mapping in updateProgress: progress 250 with g()
                // 200000 seeks to 50000.
                c.v().c(((seekBar.progress.toFloat() / 1000) * c.v().g()).toInt())
            }
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }
        })

        listAdapter=PlayListAdapter(java.util.ArrayList())
        listRecyclerView.adapter=listAdapter
        listLinearLayout.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                listLinearLayout.startAnimation(TranslateAnimationHelper.hiddenAction())
                listLinearLayout.visibility=View.GONE
                listLinearLayout.isClickable = false
                // The overlay stays unclickable for 500 ms after it hides, so repeated taps during
                // the hide animation are not taken as new clicks.
                Handler().postDelayed({ listLinearLayout.isClickable = true }, 500)
            }
        })
        listAdapter.setOnItemChildClickListener(object :BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

                // Tapping a child of a row other than a() passes that entry to b() with true and
                // redraws the list. Tapping the current row goes through k(). If the current song
                // is not the last entry, it takes the same true path. If it is last, d(0) runs
                // first and the false path is used. When k() is false, d() runs, the entry goes
                // through the false path, and the screen closes.
                if(c.v().a()!=position){
                    c.v().b((c.v().e())[position], true)
                    setPlayListData()
                }else{
                    if(c.v().k()){
                        val currentSong = c.v().n()
                        val musicList = c.v().e()
                        if(currentSong!=musicList.last()) c.v().b((c.v().e())[position], true)
                        else{
                            c.v().d(0)
                            c.v().b((c.v().e())[position], false)
                        }
                        setPlayListData()

                    }else{
                        c.v().d()
                        c.v().b((c.v().e())[position], false)
                        finishActivity()
                        }
                    }
            }
        })
        listAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // A tap on another row passes its position to d(). A tap on the row at a() only
                // shows a toast with the current song name.
                if (c.v().a() != position) {
                    c.v().d(position)
                    setPlayListData()
                } else
                {
                val toast = Toast.makeText(this@PlayMusicActivity, "当前正在播放：" + c.v().n().b(), Toast.LENGTH_SHORT)
                toast.show()
            }
        }})
        listDeleteAllBtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val dialog = AlertDialog.Builder(this@PlayMusicActivity).setMessage("确定要清空播放列表吗")
                        .setNegativeButton("取消", null).setPositiveButton("清空") { _, _ ->
                            c.v().d()
                            // Confirming the dialog calls d(), then passes every entry of e() to
                            // b() with false, then closes the screen.
                            for (info in c.v().e()) {
                                c.v().b(info, false)
                            }
                            finishActivity()
                        }.create()
                dialog.show()
            }

        })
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
     * The list is rebuilt from e() on every call. Only the entry equal to n() is marked isPlaying,
     * and the header shows the count as "共N首".
     */
    private fun setPlayListData() {
        val musicList = ArrayList<Music>()

        for (info in c.v().e()) {
            if (info == c.v().n()) {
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
    private fun initData() {
        songName.text=c.v().n().b()
        // An empty c() falls back to R.mipmap.music_img, for both the blurred background and the
        // round cover below.
        if (TextUtils.isEmpty(c.v().n().c())) {
            Glide.with(this as Activity)
                    .asBitmap().load(R.mipmap.music_img)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            bg.setImageBitmap(ImageFilter.blurBitmap(this@PlayMusicActivity, resource, 20f, 0.1f))
                        }
                    })
        } else {
            Glide.with(this as Activity)
                    .asBitmap().load(c.v().n().c())
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            bg.setImageBitmap(ImageFilter.blurBitmap(this@PlayMusicActivity, resource, 20f, 0.1f))
                        }
                    })
        }
        if (TextUtils.isEmpty(c.v().n().c())) {
            Glide.with(this@PlayMusicActivity)
                    .load(R.mipmap.music_img)
                    .apply(RequestOptions().transform(GlideCircleTransform(this)))
                    .into(img)
        }
        else {
            Glide.with(this@PlayMusicActivity)
                    .load(c.v().n().c())
                    .apply(RequestOptions().transform(GlideCircleTransform(this)))
                    .into(img)
        }
        presenter.getLrcData(c.v().n().b(), c.v().n().h())

        // The list is only refreshed on switch if it is open. Otherwise it is rebuilt when the
        // list button opens it.
        if (listLinearLayout.visibility == View.VISIBLE) {
            setPlayListData()
        }

        // The collected icon is set here only for i() == 1.
        if (c.v().n().i() == 1) {
            collect.setImageResource(R.mipmap.play_collect_selected)
        }

        // initData runs again on every music switch. setOnClickListener replaces the previous
        // listener, so only one collect handler is active at a time.
        collect.setOnClickListener {
            // The same a() == b() test marks a song as local, and local songs cannot be collected.
            if (c.v().n().a() != c.v().n().b())
                presenter.setCollection(c.v().n().a())
            else {
                val toast = Toast.makeText(this@PlayMusicActivity, "本地歌曲不能点赞", Toast.LENGTH_SHORT)
                toast.show()
            }
        }
    }
    /**
     * Code 1 means collected and code 0 means uncollected. Each updates the icon and passes the
     * matching value to n().a(). Any other code shows only the network failure toast.
     */
    override fun onCollection(code: Int) {
        if (code == 1) {
            val toast = Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT)
            toast.show()
            collect.setImageResource(R.mipmap.play_collect_selected)
            c.v().a(c.v().a())
            c.v().n().run {
                a(1)
            }
        } else if (code == 0) {
            val toast = Toast.makeText(this, "取消收藏成功", Toast.LENGTH_SHORT)
            toast.show()
            c.v().a(c.v().a())
            c.v().n().run {
                a(0)
            }
            collect.setImageResource(R.mipmap.play_collect_normal)
        } else {
            val toast = Toast.makeText(this, "收藏失败，请检查网络状况", Toast.LENGTH_SHORT)
            toast.show()
        }
    }
    override fun onLrcFile(lrcFile: File) {
        // Sizes and colours are applied to lrcSetting before a() and setLrcData, so the new lyrics
        // render with them.
        val listLrcElement = LrcDataBuilder().Build(lrcFile)
        lrcView.lrcSetting.o=40
        lrcView.lrcSetting.b(i.a(this, 18))
        lrcView.lrcSetting.c(i.a(this, 18))
        lrcView.lrcSetting.a(i.a(this, 16))
        lrcView.lrcSetting.e(Color.WHITE)
        lrcView.lrcSetting.d(Color.parseColor("#ACACAC"))
        lrcView.lrcSetting.f(Color.WHITE)
        lrcView.lrcSetting.a=i.a(this, 28)
        lrcView.a()
        lrcView.setLrcData(listLrcElement)
    }
    override fun onAsyncLoading(isAsyncLoading: Boolean) {
    }
    override fun onPlayerStop() {
        timerTaskManager.b()
        animation.end()
        play.setButtonDrawable(R.mipmap.play_start)
    }
    override fun onMusicSwitch(info: SongInfo?) {
        try {
            initData()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * On completion the timer is left as is. Progress is reset to 0 and 00:00 by hand.
     */
    override fun onPlayCompletion() {
        animation.end()
        play.setButtonDrawable(R.mipmap.play_start)
        seekBar.progress = 0
        currentTime.text="00:00"
    }
    override fun onPlayerPause() {
        timerTaskManager.b()
        animation.pause()
        play.setButtonDrawable(R.mipmap.play_start)
    }
    override fun onPlayerStart() {
        timerTaskManager.a()
        animation.resume()
        play.setButtonDrawable(R.mipmap.play_stop)
    }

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
        // The teardown mirrors onCreate: the timer's c(), then the b(this) counterpart of a(this),
        // then the presenter is detached.
        timerTaskManager.c()
        c.v().b(this)
        presenter.detachView()
    }

    /**
     * Back closes the play list first, then the info panel, and only then the screen. Returning
     * true consumes the key so the default back handling never runs.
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
      * Every close path goes through here, so the caller always receives result code 666.
      */
     fun finishActivity(){
         setResult(666)
         finish()
     }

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
