/*
 * Checks the settings screen. Its three switches keep their state on a new screen, and the Wi-Fi
 * download switch refuses a download on a mobile network. The cache size is read from a folder and
 * cleared through a dialog. A theme colour picked in the grid recolours the status bar and
 * toolbars of screens already open. open builds a settings activity through setup, and background
 * reads a view's solid colour.
 */
package cn.zalmerix.hellomusic

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Switch
import android.widget.TextView
import cn.zalmerix.hellomusic.base.BaseFragment
import cn.zalmerix.hellomusic.bean.Music
import cn.zalmerix.hellomusic.contants.Contants
import cn.zalmerix.hellomusic.ui.FeedbackActivity
import cn.zalmerix.hellomusic.ui.MainActivity
import cn.zalmerix.hellomusic.ui.SettingActivity
import cn.zalmerix.hellomusic.utils.DownloadManager
import cn.zalmerix.hellomusic.utils.SharedPreferencesManager
import com.lzx.musiclibrary.cache.CacheUtils
import com.lzy.okserver.OkDownload
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import java.io.File

class SettingTest : HostTest() {

    private val switches = listOf(R.id.settings_cb_wifi_play, R.id.settings_cb_wifi_download, R.id.settings_cb_open_requestFlag)

    private fun open() = Robolectric.buildActivity(SettingActivity::class.java).setup()

    /**
     * Throws unless the view exists and its background is a ColorDrawable.
     */
    private fun background(view: View?) = (view!!.background as ColorDrawable).color

    @Test
    fun switchesStayAndDownloadSwitchStopsDownloadOffWifi() {
        val first = open()
        // One click on each switch must leave it on, as the check below expects.
        switches.forEach { first.get().findViewById<Switch>(it).performClick() }
        // The first screen is destroyed before the second opens, so the state must come from
        // storage, not from live views.
        first.pause().stop().destroy()
        val again = open().get()
        switches.forEach { assertEquals(true, again.findViewById<Switch>(it).isChecked) }

        // On a mobile network a download is refused with the code's toast and never queued.
        val connectivity = again.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Makes the active network a connected mobile one, so the Wi-Fi-only rule applies.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED))
        val music = Music("wifi-only", "Song", "Singer", "http://music-service.example/files/song1.mp3", null, "", 1, 0)
        DownloadManager.download(again, music)
        assertEquals(again.getString(R.string.download_is_wifi_download), ShadowToast.getTextOfLatestToast())
        // Not queued means no download task exists under the song's id.
        assertFalse(OkDownload.getInstance().hasTask(music.id))
    }

    @Test
    fun cacheSizeShowsAndClears() {
        // The screen reports the size of this folder.
        val cache = File(CacheUtils.getStorageDirectoryPath() + "/com.hello.hellomusic/temp/Cache/")
        // With nothing cached yet the size reads 0B and no file takes the folder's place.
        cache.parentFile!!.mkdirs()
        assertEquals("0B", open().get().findViewById<TextView>(R.id.tv_setting_autoCache_tip).text.toString())
        // Reading the size of the absent folder must not leave a file in its place.
        assertFalse(cache.isFile)
        cache.mkdirs()
        File(cache, "a").writeBytes(ByteArray(1000))
        File(cache, "sub").mkdirs()
        // 1000 + 2072 = 3072 bytes, which shows as 3.00KB at 1024 bytes per KB. The nested file
        // counts too.
        File(cache, "sub/b").writeBytes(ByteArray(2072))
        val screen = open().get()
        val size = screen.findViewById<TextView>(R.id.tv_setting_autoCache_tip)
        assertEquals("3.00KB", size.text.toString())

        screen.findViewById<View>(R.id.layout_settings_cache).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The clear finishes on the main looper, so the looper is run before the size is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("0B", size.text.toString())
        // Every file, the nested one included, is gone; folders may remain.
        assertEquals(0, cache.walk().count { it.isFile })
    }

    @Test
    fun themeColourRecoloursOpenScreens() {
        newUser()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        val settings = open().get()
        val grid = settings.findViewById<RecyclerView>(R.id.setting_recyclerView)
        // Index 2 is picked, then index 4, so the second pick must also clear the first pick's
        // mark.
        for (index in listOf(2, 4)) {
            grid.getChildAt(index).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // The expected colour is the resource at the same index in Contants.colors.
            val colour = ContextCompat.getColor(settings, Contants.colors[index])
            assertEquals(index, SharedPreferencesManager.color)
            (0 until grid.childCount).forEach {
                // Only the picked cell shows its selected mark.
                assertEquals(it == index, grid.getChildAt(it).findViewById<View>(R.id.item_setting_selected).visibility == View.VISIBLE)
            }
            // All three screens were opened before the pick, so they must be recoloured while
            // open.
            listOf<Activity>(main, feedback, settings).forEach { assertEquals(colour, it.window.statusBarColor) }
            assertEquals(colour, background(feedback.findViewById(R.id.toolbar)))
            assertEquals(colour, background(settings.findViewById(R.id.setting_toolbar)))
            // Each fragment built on BaseFragment returns its toolbar from setToolbar, and that
            // toolbar must carry the colour too.
            main.supportFragmentManager.fragments.filterIsInstance<BaseFragment<*, *>>()
                .forEach { assertEquals(colour, background(it.setToolbar())) }
        }
    }
}
