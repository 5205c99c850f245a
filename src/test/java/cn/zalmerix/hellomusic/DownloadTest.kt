/*
 * Drives the song download flow end to end through the collection screen, the download manager
 * screen and the stub server. Downloads are refused on mobile data while the Wi-Fi-only setting is
 * on, and they start once the shadow network is Wi-Fi. An OkHttp interceptor holds one transfer
 * open so the test can pause and resume it from the list. The list is then reopened to check that
 * the state was kept, a finished song is played, and the other song is deleted along with its
 * file. Each step relies on the state left by the step before it, so the order matters.
 */
package cn.zalmerix.hellomusic

import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import cn.zalmerix.hellomusic.ui.CollectionActivity
import cn.zalmerix.hellomusic.ui.DownloadManagerActivity
import cn.zalmerix.hellomusic.utils.SharedPreferencesManager
import com.lzx.musiclibrary.manager.MusicManager
import com.lzy.okgo.OkGo
import com.lzy.okgo.db.DownloadManager
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkDownload
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.io.File

class DownloadTest : HostTest() {

    /** Rows on screen, by their name text (views with the id [name]). */
    private fun rows(list: RecyclerView, name: Int): Map<String, View> {
        // A RecyclerView adds children only during layout, so the list is measured and laid out at
        // a fixed 480 × 2000 size before its children are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 2000)
        // Only children that contain the name view count as rows. associateBy returns a
        // LinkedHashMap, so keys.toList() keeps on-screen order, and a repeated name keeps the
        // later row.
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(name) != null }
            .associateBy { it.findViewById<TextView>(name).text.toString() }
    }

    /**
     * Answers the most recent popup menu by passing the chosen item straight to its click
     * listener, as a tap on that item would.
     */
    private fun menu(item: Int) = ShadowPopupMenu.getLatestPopupMenu().let { shadowOf(it).onMenuItemClickListener.onMenuItemClick(it.menu.findItem(item)) }

    /**
     * Reads OkGo's stored download record for the tag, and yields null when no record exists for
     * that id.
     */
    private fun status(id: String) = DownloadManager.getInstance().get(id)?.status

    @Test
    fun downloadPauseResumeReopenPlayDelete() {
        val app = RuntimeEnvironment.getApplication()
        // newUser runs the splash login on a fresh device id, so the favorites set on the next
        // line belong to a user with no history.
        val user = newUser()
        // These two favorites are what the collection screen loads from the stub server, which
        // gives the two rows awaited below.
        server.favorites[user] = mutableListOf("s1", "s2")
        // The first transfer of song2 hangs until it is cancelled, so the user can pause it mid-way.
        var held = false
        // The interceptor replaces OkGo's client, so every later request goes through it. The held
        // flag blocks only the first song2 request, and that request polls every 10 ms until
        // pausing cancels the call; the resumed request passes straight through.
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().okHttpClient.newBuilder().addInterceptor { chain ->
            if (!held && chain.request().url().encodedPath().endsWith("song2.mp3")) { held = true; while (!chain.call().isCanceled) Thread.sleep(10) }
            chain.proceed(chain.request())
        }.build())
        // Opening the collection screen starts its favorites request; rows appear only after the
        // reply arrives, hence the wait.
        val collection = Robolectric.buildActivity(CollectionActivity::class.java).setup().get()
        val songs = collection.findViewById<RecyclerView>(R.id.recyclerV)
        waitFor("the collection") { rows(songs, R.id.item_local_song_name).size == 2 }
        fun download(name: String) {
            // Opens the row's overflow menu through its more button, then picks the download
            // entry.
            rows(songs, R.id.item_local_song_name)[name]!!.findViewById<View>(R.id.item_local_song_more).performClick()
            menu(R.id.menu1_download)
        }

        SharedPreferencesManager.wifiDownloadStatus = true   // the device is on mobile data
        download("Morning Light")
        // The refusal is shown as a toast, and no download record is created.
        assertEquals(app.getString(R.string.download_is_wifi_download), ShadowToast.getTextOfLatestToast())
        assertEquals(0, DownloadManager.getInstance().all.size)

        // From here on the shadow connectivity manager reports a connected Wi-Fi network, so the
        // same download request is accepted.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        download("Morning Light")
        download("City Rain")
        // Only the toast from the second request, City Rain, is checked here, because the shadow
        // keeps just the latest toast.
        assertEquals(app.getString(R.string.download_is_quo), ShadowToast.getTextOfLatestToast())
        // s1 can finish, but s2 stays in LOADING because the interceptor is holding its first
        // transfer.
        waitFor("song 1 done, song 2 loading") { status("s1") == Progress.FINISH && status("s2") == Progress.LOADING }

        var screen = Robolectric.buildActivity(DownloadManagerActivity::class.java).setup()
        var list = screen.get().findViewById<RecyclerView>(R.id.download_list)
        // The screen lists City Rain above Morning Light, which is not the order the downloads
        // were requested in.
        assertEquals(listOf("City Rain", "Morning Light"), rows(list, R.id.item_download_song_name).keys.toList())
        // Tapping a loading row pauses it. Pausing cancels the held call and releases the
        // interceptor loop.
        rows(list, R.id.item_download_song_name)["City Rain"]!!.performClick()
        val singer = { rows(list, R.id.item_download_song_name)["City Rain"]!!.findViewById<TextView>(R.id.item_download_song_singer).text.toString() }
        // The singer line of a paused row is replaced by a fixed paused message, and it is checked
        // together with the stored status.
        waitFor("paused") { status("s2") == Progress.PAUSE && singer() == "暂停中，点击继续" }
        rows(list, R.id.item_download_song_name)["City Rain"]!!.performClick()
        // A second tap resumes the task. Because held is already true, the new request goes
        // through, and the singer line shows the singer again once the task finishes.
        waitFor("resumed to the end") { status("s2") == Progress.FINISH && singer() == "The Lanterns" }
        val folder = File(OkDownload.getInstance().folder)
        for ((name, file) in listOf("Morning Light" to "song1", "City Rain" to "song2"))
            // Each saved file is named after the song's title with .mp3 in OkDownload's folder,
            // and it must match the server's source file byte for byte.
            assertArrayEquals(File(System.getProperty("stub.data"), "files/$file.mp3").readBytes(), File(folder, "$name.mp3").readBytes())

        // The screen is destroyed and built again, so the rows below must come from the stored
        // download records and not from the previous screen's memory.
        screen.pause().stop().destroy()
        screen = Robolectric.buildActivity(DownloadManagerActivity::class.java).setup()
        list = screen.get().findViewById(R.id.download_list)
        val shown = rows(list, R.id.item_download_song_name)
        assertEquals(listOf("City Rain", "Morning Light"), shown.keys.toList())
        // After the rebuild, the resumed and finished song still shows its download marker.
        assertEquals(View.VISIBLE, shown["City Rain"]!!.findViewById<View>(R.id.item_download_song_download).visibility)

        // Tapping a finished row plays the local file; the mini bar appears once playback starts.
        shown["Morning Light"]!!.performClick()
        waitFor("the mini bar") { screen.get().findViewById<View>(R.id.music_background).visibility == View.VISIBLE }
        assertEquals("Morning Light", screen.get().findViewById<TextView>(R.id.list_download_music_name).text.toString())
        assertEquals("Morning Light", MusicManager.get().currPlayingMusic.songName)

        shown["City Rain"]!!.findViewById<View>(R.id.item_download_song_more).performClick()
        menu(R.id.menu3_delete)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The first list item of the delete dialog is the option to also remove the file, and it
        // is ticked before the positive button is pressed.
        dialog.listView.performItemClick(null, 0, 0)   // tick "delete the local file"
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the list without City Rain") { rows(list, R.id.item_download_song_name).keys == setOf("Morning Light") }
        assertFalse(File(folder, "City Rain.mp3").exists())
        // Only the record of s1 remains in OkGo's store.
        assertEquals(listOf("s1"), DownloadManager.getInstance().all.map { it.tag })

        download("Morning Light")
        // Asking again for a song that has already been downloaded is refused with its own toast.
        assertEquals(app.getString(R.string.download_is), ShadowToast.getTextOfLatestToast())
    }
}
