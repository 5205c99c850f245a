/*
 * Shows the app's settings screen: three toggles that write straight to SharedPreferencesManager,
 * a cache-size row that can wipe a cache folder, and a 3-column grid of six color swatches.
 * Picking a swatch stores its index as the theme color and posts a MessageEvent on the EventBus.
 * This activity is itself a subscriber, so onMessageEvent then recolors the toolbar, title and
 * status bar from the stored index. It registers in onCreate and unregisters in onDestroy, and
 * initView must run before the first onMessageEvent call because that handler uses the lateinit
 * views.
 */
package cn.zalmerix.hellomusic.ui

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import cn.zalmerix.hellomusic.R
import cn.zalmerix.hellomusic.ad.AdManagement
import cn.zalmerix.hellomusic.bean.MessageEvent
import cn.zalmerix.hellomusic.bean.Setting
import cn.zalmerix.hellomusic.contants.Contants
import cn.zalmerix.hellomusic.ui.adapter.SettingAdapter
import cn.zalmerix.hellomusic.ui.ui.SettingActivityUI
import cn.zalmerix.hellomusic.utils.FileUtils
import cn.zalmerix.hellomusic.utils.SharedPreferencesManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.jaeger.library.StatusBarUtil
import com.lzx.musiclibrary.cache.CacheUtils

import java.io.File
import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource

class SettingActivity : AppCompatActivity(), BaseQuickAdapter.OnItemClickListener {
    lateinit var textView: TextView
    lateinit var recyclerView: RecyclerView
    lateinit var toolbar: Toolbar
    /**
     * Built while the activity is constructed, before onCreate, from the stored color index; that
     * index is also the position of the swatch marked as selected.
     */
    var colors = createData(SharedPreferencesManager.color)
    lateinit var adapter: SettingAdapter

    /*  后台选项  */
    //wifi播放
    lateinit var wifiSwitch: Switch
    lateinit var wifiDownloadSwitch: Switch
    //后台唤醒屏幕
    lateinit var screenSwitch: Switch
    //缓存
    lateinit var cacheLayout: RelativeLayout
    lateinit var cacheText: TextView

    /**
     * Sets the layout, status bar, interstitial ad and views, then registers for events and
     * applies the current theme once.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SettingActivityUI().setContentView(this)
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.status_bar_color))
        AdManagement.showAdByInterstitial()
        initView()
        //注册事件总线
        EventBus.getDefault().register(this)
        // The event's payload is never read by the handler, so MessageEvent(0) only triggers a
        // recolor from the stored color; this must follow initView.
        onMessageEvent(MessageEvent(0))
    }


    /**
     * 初始化视图
     */
    private fun initView() {
        textView = findViewById(R.id.tv_setting_customColor) as TextView
        recyclerView = findViewById(R.id.setting_recyclerView) as RecyclerView
        toolbar = findViewById(R.id.setting_toolbar) as Toolbar
        // Toolbar elevation exists only from API 21 (Lollipop), so older devices skip it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            toolbar.elevation = 15f
        }
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        wifiSwitch = findViewById(R.id.settings_cb_wifi_play) as Switch
        wifiDownloadSwitch = findViewById(R.id.settings_cb_wifi_download) as Switch
        screenSwitch = findViewById(R.id.settings_cb_open_requestFlag) as Switch
        cacheLayout = findViewById(R.id.layout_settings_cache) as RelativeLayout
        cacheText = findViewById(R.id.tv_setting_autoCache_tip) as TextView

        cacheLayout.setOnClickListener {
            // When the size text is exactly "0B" only a toast is shown; any other text asks for
            // confirmation before disCache runs.
            if (FileUtils.getAutoFileOrFilesSize() == "0B") {
                val toast = Toast.makeText(this, getString(R.string.setting_cache_clean), Toast.LENGTH_SHORT)
                toast.show()
            } else {
                AlertDialog.Builder(this)
                        .setMessage(getString(R.string.setting_cache_clean_hint))
                        .setNegativeButton(getString(R.string.cancle)) { dialog, which -> dialog.dismiss() }
                        .setPositiveButton(getString(R.string.ok)) { dialog, which ->
                            disCache()
                            dialog.dismiss()
                        }
                        .create()
                        .show()
            }
        }
        //设置默认状态
        wifiSwitch.isChecked = SharedPreferencesManager.wifiStatus
        wifiDownloadSwitch.isChecked = SharedPreferencesManager.wifiDownloadStatus
        screenSwitch.isChecked = SharedPreferencesManager.screenStatus
        //监听
        wifiSwitch.setOnCheckedChangeListener { buttonView, isChecked -> SharedPreferencesManager.wifiStatus = isChecked }
        wifiDownloadSwitch.setOnCheckedChangeListener { _, isChecked -> SharedPreferencesManager.wifiDownloadStatus = isChecked }
        screenSwitch.setOnCheckedChangeListener { buttonView, isChecked -> SharedPreferencesManager.screenStatus = isChecked }

        adapter = SettingAdapter(this, colors)
        // Three columns, so the six swatches form two rows.
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.adapter = adapter
        adapter.onItemClickListener = this

        // Shows the current cache size text; disCache refreshes it after deleting.
        cacheText.text = FileUtils.getAutoFileOrFilesSize()
    }

    /**
     * Builds six unselected swatches with indices 0 to 5 and marks the stored one; a stored index
     * outside 0..5 throws IndexOutOfBoundsException.
     */
    private fun createData(selectedColor: Int): List<Setting> {
        val list = ArrayList<Setting>()
        list.add(Setting(false, 0))
        list.add(Setting(false, 1))
        list.add(Setting(false, 2))
        list.add(Setting(false, 3))
        list.add(Setting(false, 4))
        list.add(Setting(false, 5))
        list[selectedColor].selected = true
        return list
    }

    /**
     * 清除缓存
     */
    fun disCache() {
        //从存储里面访问
        FileUtils.deleteFile(File(CacheUtils.getStorageDirectoryPath() + "/com.hello.hellomusic/temp/Cache/"))
        cacheText.text = FileUtils.getAutoFileOrFilesSize()
    }


    /**
     * The grid position doubles as the color index. Example: stored 2, tap 4: colors[2] is
     * cleared, colors[4] set, 4 stored, the grid redrawn, and the posted event makes
     * onMessageEvent apply Contants.colors[4].
     */
    override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        colors[SharedPreferencesManager.color].selected = false
        colors[position].selected = true
        SharedPreferencesManager.color = position
        adapter.notifyDataSetChanged()
        //发射改色命令
        EventBus.getDefault().post(MessageEvent(position))
    }

    /**
     * toolbar返回事件
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        return true
    }

    /**
     * Reads only SharedPreferencesManager.color; index 0 gives a white toolbar with dark title and
     * back icon, any other index looks up Contants.colors and uses white text with the light back
     * icon.
     */
    @Subscribe
    fun onMessageEvent(messageEvent: MessageEvent) {

        if (SharedPreferencesManager.color == 0) {
            textView.textColorResource = R.color.toolbar_title_text_color
            toolbar.backgroundColor = Color.WHITE
            toolbar.navigationIcon = ContextCompat.getDrawable(this, R.mipmap.back_black)
            toolbar.setTitleTextColor(resources.getColor(R.color.toolbar_title_text_color))
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.status_bar_color))
        } else {
            toolbar.setTitleTextColor(Color.WHITE)
            toolbar.navigationIcon = ContextCompat.getDrawable(this, R.mipmap.back)
            textView.textColor = Color.WHITE
            toolbar.backgroundColor = ContextCompat.getColor(this, Contants.colors[SharedPreferencesManager.color])
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, Contants.colors[SharedPreferencesManager.color]))
        }
    }


    /**
     * Unregisters the registration made in onCreate so the bus stops delivering events to a
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
