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

import com.bumptech.glide.c_2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hw.lrcviewlib.LrcView
import com.lzx.musiclibrary.aidl.a.b_2
import com.lzx.musiclibrary.aidl.model.SongInfo
import com.lzx.musiclibrary.d.c
import com.lzx.musiclibrary.d.e
import com.yanzhenjie.permission.a_2

import java.io.File

import org.jetbrains.anko.f
import org.jetbrains.anko.h
import org.jetbrains.anko.i
import org.jetbrains.anko.j

class LocalMusicActivity : BaseActivity<LocalMusicPresenter,LocalMusicView>(),
    LocalMusicView,
    BaseQuickAdapter.OnItemChildClickListener,
    BaseQuickAdapter.OnItemClickListener,
    b_2{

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
    private lateinit var timerTaskManager: e
    private lateinit var recyclerView:RecyclerView
    private lateinit var textView:TextView
    private var scanData= arrayListOf<Music>() //扫描到的数据
    private val tasks = ArrayList<com.lzy.okserver.a.b_2>() //下载管理器的数据

    /**
     * Scan results go through this handler so the list refresh runs on the looper of the thread
     * that built the activity. Only what == 1 triggers it, and the adapter is handed the same
     * scanData list every time.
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
     * A stored colour of 0 keeps the default title colour and search icon. Any other value
     * switches to white text and the white icon variant.
     */
    override fun setLayoutColor() {
        if (SharedPreferencesManager.getColor()==0){
            h.a(textView, R.color.toolbar_title_text_color)
            scan.setImageResource(R.mipmap.search)
        }else{
            j.a(textView, Color.WHITE)
            scan.setImageResource(R.mipmap.search_w)
        }
    }

    override fun create(savedInstanceState: Bundle?) {
        // The layout must be set before any findViewById below, and musicLayout must exist before
        // music() and the player callbacks change its visibility.
        f.a(LocalMusicActivityUI(), this)
        AdManagement.showAdByInterstitial()  //展示插屏广告
        musicLayout=findViewById(R.id.musicLayout) as RelativeLayout
        if (c.A()||c.z()){
            musicLayout.visibility= View.VISIBLE
        }else{
            musicLayout.visibility= View.GONE
        }
        // A failure while wiring the mini player is printed and swallowed, so initView() still
        // runs and the song list still appears.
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
        // View.setElevation exists only from API 21, so older devices keep a flat toolbar.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            toolbar.elevation=15F
        }
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        com.yanzhenjie.permission.b_2.a(this)
            .a()
            .a(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .a (a_2<List<String>> {
                //开始
                scanData.addAll(ScanMusic.getFiles(this))
                // The list and the download tasks are matched by exact name. A song with a
                // matching task gets location = true and that task's imgUrl. If several tasks
                // share a name, the last one in the list wins. The cost is songs × tasks
                // comparisons.
                tasks.addAll(com.lzy.okserver.a_2.a(com.lzy.okgo.d.f.c().d()))
                for (e in scanData.indices){
                    for (task in tasks){
                        if (scanData[e].name==(task.a.n as Music).name){
                            scanData[e].location=true
                            scanData[e].imgUrl=(task.a.n as Music).imgUrl
                        }
                    }
                }
            }).b(a_2<List<String>> {
                //失败
                Toast.makeText(this,getString(R.string.open_sd_permission), Toast.LENGTH_SHORT).show() }).G_()
        adapter= LocalMusicAdapter(this,scanData)
        adapter.onItemChildClickListener=this
        adapter.onItemClickListener=this
        val headerView=ClassifyHeaderUI().createView(org.jetbrains.anko.d.a.a(this,this,false))
        adapter.addHeaderView(headerView)
        recyclerView=findViewById(R.id.recyclerView) as RecyclerView
        recyclerView.layoutManager=LinearLayoutManager(this)  //reyclerView必须设置
        recyclerView.adapter=adapter
        scan=findViewById(R.id.scan) as ImageView
        scan.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // A rescan replaces the whole list, so download flags and cover URLs are applied
                // again from the current tasks before the refresh message is sent.
                ScanMusic.scanFile(this@LocalMusicActivity){
                    scanData.clear()
                    scanData.addAll(it)
                    val tasks = com.lzy.okgo.d.f.c().d()  //下载管理器
                    val tasksList = com.lzy.okserver.a_2.a(tasks)  //下载管理器的任务
                    for (i in scanData.indices){
                        for (task in tasksList){
                            if (scanData[i].name==(task.a.n as Music).name){
                                scanData[i].location=true
                                scanData[i].imgUrl=(task.a.n as Music).imgUrl
                            }
                        }
                    }
                    Toast.makeText(this@LocalMusicActivity,getString(R.string.scan_success)+" "+scanData.size, Toast.LENGTH_SHORT).show()
                    val message = Message()
                    message.what=1
                    handler.sendMessage(message)
                }
            }
        })
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        initListPopupIfNeed(view,position) //列表数据的一些点击事件
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val data=scanData[position]
        Player.play(this,data)
    }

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
            // Returns false for every item, whether or not it matched a case.
            return@setOnMenuItemClickListener false
        }
        popupMenu.show()
    }

    private fun showDeleteDialog(position:Int){
        val dialog= AlertDialog.Builder(this)
        dialog.setTitle(getString(R.string.delete_file_hint))
        dialog.setNegativeButton(getString(R.string.cancle),null)
        dialog.setPositiveButton(getString(R.string.ok),object : DialogInterface.OnClickListener{
            override fun onClick(dialogInterface: DialogInterface?, which: Int) {
                // The file is removed first and the folder is then rescanned, so the list comes
                // from the disk and not from removing one row. The position is the one captured
                // when the dialog was opened.
                val file=File(scanData[position].fileUrl)
                file.delete()
                ScanMusic.scanFile(this@LocalMusicActivity){
                    scanData.clear()
                    scanData.addAll(it)
                    val tasks = com.lzy.okgo.d.f.c().d()  //下载管理器
                    val tasksList = com.lzy.okserver.a_2.a(tasks)  //下载管理器的任务
                    for (i in scanData.indices){
                        for (task in tasksList){
                            if (scanData[i].name==(task.a.n as Music).name){
                                scanData[i].location=true
                                scanData[i].imgUrl=(task.a.n as Music).imgUrl
                            }
                        }
                    }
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
        musicClickLayout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                org.jetbrains.anko.a.a_2.b(this@LocalMusicActivity, PlayMusicActivity::class.java, arrayOf<Pair<String, Any?>>())
            }
        })
        if (c.A()){
            musicPlay.setButtonDrawable(R.mipmap.main_play_stop)
        }
        // The branch follows c.A() and not isChecked, so the drawable and the call made come from
        // that state rather than from the toggle's own flag.
        musicPlay.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (c.A()){
                    musicPlay.setButtonDrawable(R.mipmap.main_play_start)
                    c.v().b()
                }else{
                    musicPlay.setButtonDrawable(R.mipmap.main_play_stop)
                    c.v().c()
                }
            }
        })
        // The same timerTaskManager gets a() here and in onPlayerStart, b() in onPlayerPause and
        // onPlayerStop, and c() in destroy(). Keep these calls paired when adding player
        // callbacks.
        timerTaskManager= e()
        timerTaskManager.a()
        // On each run the lyric view is moved to the value of c.v().p().
        timerTaskManager.a(Runnable {
            musicLrc.b(c.v().p())
        })
        // This registration is undone by c.v().b(this) in destroy(). It has to come before the
        // early return so callbacks arrive even when nothing is loaded yet.
        c.v().a(this)
        // With no current song, the name, cover and lyrics are left as laid out. Anything added
        // below this line is skipped in that case.
        if (c.v().n()==null){
            return
        }
        musicName.text=c.v().n().b()
        // An empty cover URL falls back to the bundled image. Both branches load the same source
        // twice: once for the small cover and once as a Bitmap for the blurred background.
        if (TextUtils.isEmpty(c.v().n().c())){
            c_2.b(this).a(R.mipmap.music_img).a(musicImg)
            c_2.b(this).c().a(R.mipmap.music_img).a(object : com.bumptech.glide.request.a.f<Bitmap>(){
                override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.b.d<in Bitmap>?) {
                    // The blur parameters are the same here and in onMusicSwitch, so the
                    // background looks the same after a song switch.
                    j.a(musicBg, ImageFilter.blurBitmap(this@LocalMusicActivity,resource,20F,0.1f))
                }
            })
        }else{
            c_2.b(this).a(c.v().n().c()).a(musicImg)
            //glide 加载Bitmap
            c_2.b(this).c().a(c.v().n().c()).a(object : com.bumptech.glide.request.a.f<Bitmap>(){
                override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.b.d<in Bitmap>?) {
                    j.a(musicBg, ImageFilter.blurBitmap(this@LocalMusicActivity,resource,20F,0.1f))  //高斯模糊
                }
            })
        }
        setLrcData(c.v().n())
    }

    override fun onAsyncLoading(loading: Boolean) {

    }

    override fun onPlayerStop() {
        musicLayout.visibility=View.GONE
        timerTaskManager.b()
    }

    /**
     * This repeats the cover and lyric loading from music() for the new song. Both places must
     * change together.
     */
    override fun onMusicSwitch(music: SongInfo) {
        if (c.A()){
            musicPlay.setButtonDrawable(R.mipmap.main_play_stop)  //创建之后要检测音乐是否在播放状态
        }
        musicName.text=music.b()
        if (TextUtils.isEmpty(music.c())){
            c_2.b(this).a(R.mipmap.music_img).a(musicImg)
            c_2.b(this).c().a(R.mipmap.music_img).a(object : com.bumptech.glide.request.a.f<Bitmap>(){
                override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.b.d<in Bitmap>?) {
                    j.a(musicBg, ImageFilter.blurBitmap(this@LocalMusicActivity,resource,20F,0.1f))
                }
            })
        }else{
            c_2.b(this).a(music.c()).a(musicImg)
            c_2.b(this).c().a(music.c()).a(object : com.bumptech.glide.request.a.f<Bitmap>(){
                override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.b.d<in Bitmap>?) {
                    j.a(musicBg, ImageFilter.blurBitmap(this@LocalMusicActivity,resource,20F,0.1f))
                }
            })
        }
        setLrcData(music)
    }

    override fun onPlayCompletion() {

    }

    override fun onPlayerPause() {
        musicPlay.setButtonDrawable(R.mipmap.main_play_start)
        timerTaskManager.b()
    }

    override fun onPlayerStart() {
        musicLayout.visibility=View.VISIBLE
        musicPlay.setButtonDrawable(R.mipmap.main_play_stop)
        timerTaskManager.a()
    }

    override fun onError(errorMsg: String?) {
        musicPlay.setButtonDrawable(R.mipmap.main_play_start)

    }

    private fun setLrcData(music: SongInfo){
        // When the check passes, the lyrics are read from the cache Lrc folder. Otherwise they are
        // downloaded from music.h() into that folder and parsed in onSuccess.
        if (FileUtils.fileIsExists(MD5Utils.convertTextToMD5("${music.b()}.lrc"))) { //如果内存已经有则直接加载
            val lrcPath = "${com.lzx.musiclibrary.cache.a_2.b()}/com.hello.hellomusic/temp/Lrc/${MD5Utils.convertTextToMD5("${c.v().n().b()}.lrc")}"
            val lrcFile = File(lrcPath)
            val lrcRows = com.hw.lrcviewlib.d().a(lrcFile)
            // The style settings are duplicated in the download branch. musicLrc.a() is called
            // after styling and before setLrcData in both branches. Keep the values and this order
            // identical.
            musicLrc.lrcSetting.o=40
            musicLrc.lrcSetting.b(i.a(this, 12))
            musicLrc.lrcSetting.c(i.a(this, 12))
            musicLrc.lrcSetting.a(i.a(this, 12))
            musicLrc.lrcSetting.e(Color.WHITE)
            musicLrc.lrcSetting.d(Color.parseColor("#ACACAC"))
            musicLrc.lrcSetting.f(Color.WHITE)
            musicLrc.a()
            musicLrc.setLrcData(lrcRows)
        }else{
            // The download callback touches musicLrc directly, so it relies on the activity still
            // holding that view when the response arrives.
            com.lzy.okgo.a_2.a<File>(music.h()).a(object : com.lzy.okgo.b.c(com.lzx.musiclibrary.cache.a_2.b()+"/com.hello.hellomusic/temp/Lrc/","${music.b()}.lrc"){
                override fun onSuccess(response: com.lzy.okgo.model.a_2<File>) {
                    val lrcRows = com.hw.lrcviewlib.d().a(response.b())
                    musicLrc.lrcSetting.o=40
                    musicLrc.lrcSetting.b(i.a(this@LocalMusicActivity, 12))
                    musicLrc.lrcSetting.c(i.a(this@LocalMusicActivity, 12))
                    musicLrc.lrcSetting.a(i.a(this@LocalMusicActivity, 12))
                    musicLrc.lrcSetting.e(Color.WHITE)
                    musicLrc.lrcSetting.d(Color.parseColor("#ACACAC"))
                    musicLrc.lrcSetting.f(Color.WHITE)
                    musicLrc.a()
                    musicLrc.setLrcData(lrcRows)
                }
            })
        }

    }

    override fun destroy() {
        c.v().b(this)
        timerTaskManager.c()
    }
}
