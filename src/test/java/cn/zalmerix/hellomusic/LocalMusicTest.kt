/*
 * Tests the local music screen: scanning the external Music folder, playing a local song, queueing
 * a song to play next, and deleting a song with its file. It also tests the storage permission
 * path through the permission library's PermissionActivity. The test builds that activity from the
 * intent the screen started and answers it as the system would, granting or denying. Songs are
 * 64-byte files written under external storage, and one extra song arrives through the app's own
 * download helper so its row shows the download marker.
 */
package cn.zalmerix.hellomusic

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.DialogInterface
import android.os.Environment
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import cn.zalmerix.hellomusic.bean.Music
import cn.zalmerix.hellomusic.ui.LocalMusicActivity
import cn.zalmerix.hellomusic.utils.DownloadManager
import com.lzy.okgo.model.Progress
import com.lzx.musiclibrary.manager.MusicManager
import com.yanzhenjie.permission.PermissionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

class LocalMusicTest : HostTest() {

    /**
     * Makes the Music folder if needed and writes a 64-byte file named after the song.
     */
    private fun song(name: String) = File(Environment.getExternalStorageDirectory(), "Music/$name.mp3").apply { parentFile.mkdirs(); writeBytes(ByteArray(64)) }

    /** The song rows on screen. */
    private fun rows(list: RecyclerView): List<View> {
        // Lays the list out at a fixed size so the RecyclerView creates its child rows. Children
        // without a song name view are not rows and are filtered out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 2000)
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.item_local_song_name) != null }
    }

    private fun name(row: View) = row.findViewById<TextView>(R.id.item_local_song_name).text.toString()

    private fun names(list: RecyclerView) = rows(list).map { name(it) }

    /**
     * Answers the latest popup menu by calling its click listener with the given item, as a tap
     * would.
     */
    private fun menu(item: Int) = ShadowPopupMenu.getLatestPopupMenu().let { shadowOf(it).onMenuItemClickListener.onMenuItemClick(it.menu.findItem(item)) }

    @Test
    fun scanPlayQueueDelete() {
        val user = newUser()
        // Both storage permissions are granted up front, so the screen can scan without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        song("Alpha"); val beta = song("Beta")
        // One more song came from the download manager.
        val url = "https://data-service.example/files"
        // The app's download helper fetches song1 from the stub server; its record is then read
        // from OkGo's store, which has the same class name in another package.
        DownloadManager.download(RuntimeEnvironment.getApplication(), Music("s1", "Morning Light", "Ana Rivera", "$url/song1.mp3", "$url/song1.lrc", "$url/cover1.png", 0, 0))
        waitFor("the download") { com.lzy.okgo.db.DownloadManager.getInstance().get("s1").status == Progress.FINISH }
        val activity = Robolectric.buildActivity(LocalMusicActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val scan = activity.findViewById<View>(R.id.scan)

        // Scanning runs off the main thread, and its result is awaited by name. Sorting makes the
        // check independent of the list's own order.
        scan.performClick()
        waitFor("the scan") { names(list).sorted() == listOf("Alpha", "Beta", "Morning Light") }
        // Rows sorted by name are Alpha, Beta and Morning Light, and only Morning Light, the
        // downloaded song, shows its download marker.
        assertEquals(listOf(false, false, true), rows(list).sortedBy { name(it) }.map { it.findViewById<View>(R.id.item_local_song_download).visibility == View.VISIBLE })
        song("Gamma")
        // A new file is picked up only by a fresh scan.
        scan.performClick()
        waitFor("the rescan") { names(list).sorted() == listOf("Alpha", "Beta", "Gamma", "Morning Light") }

        rows(list).first { name(it) == "Alpha" }.performClick()
        waitFor("the mini bar") { activity.findViewById<View>(R.id.musicLayout).visibility == View.VISIBLE }
        assertEquals("Alpha", activity.findViewById<TextView>(R.id.tv_name).text.toString())
        // Playing a scanned file sends no play record for the user to the server.
        assertNull("local songs are not recorded", server.plays[user])

        val betaRow = rows(list).first { name(it) == "Beta" }
        betaRow.findViewById<View>(R.id.item_local_song_more).performClick()
        menu(R.id.menu3_next)
        // "Next" inserts Beta right after the playing song, so the queue becomes Alpha then Beta.
        assertEquals(listOf("Alpha", "Beta"), MusicManager.get().playList.map { it.songName })

        betaRow.findViewById<View>(R.id.item_local_song_more).performClick()
        menu(R.id.menu3_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming the delete dialog removes the row, and the next line checks that the file is
        // gone from disk too.
        waitFor("the list without Beta") { names(list).sorted() == listOf("Alpha", "Gamma", "Morning Light") }
        assertFalse(beta.exists())
    }

    @Test
    fun allowedAgainThroughTheDialogListsTheSongs() {
        newUser()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        song("Alpha")
        // The first screen scans while permission is granted, so its song is known before the
        // permission is taken back.
        val first = Robolectric.buildActivity(LocalMusicActivity::class.java).setup().get()
        first.findViewById<View>(R.id.scan).performClick()
        waitFor("the scan") { names(first.findViewById(R.id.recyclerView)) == listOf("Alpha") }
        // The permission is taken back in the system's settings, then allowed again when asked.
        shadowOf(app).denyPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        // Without permission the new screen lists nothing and starts the permission activity.
        val activity = Robolectric.buildActivity(LocalMusicActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(emptyList<String>(), names(list))
        // The permission activity is built from the intent the screen started, so it receives that
        // request.
        val ask = Robolectric.buildActivity(PermissionActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        // Results of 0 are PERMISSION_GRANTED, and the permissions are granted in the shadow first
        // so later checks agree with this answer.
        ask.onRequestPermissionsResult(shadowOf(ask).lastRequestedPermission.requestCode, arrayOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE), intArrayOf(0, 0))
        // The clock is moved ahead one second so delayed callbacks from the permission library
        // run. The list then fills with no tap on the scan button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitFor("the songs") { names(list) == listOf("Alpha") }
    }

    @Test
    fun deniedShowsHintAndScansNothing() {
        newUser()
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        song("Alpha")
        val activity = Robolectric.buildActivity(LocalMusicActivity::class.java).setup().get()
        // The system's permission dialog, answered "deny".
        val ask = Robolectric.buildActivity(PermissionActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // Results of -1 are PERMISSION_DENIED, so the screen must fall back to its hint toast.
        ask.onRequestPermissionsResult(shadowOf(ask).lastRequestedPermission.requestCode, arrayOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE), intArrayOf(-1, -1))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitFor("the hint") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.open_sd_permission) }
        // The file exists, but nothing is listed without permission.
        assertEquals(emptyList<String>(), names(activity.findViewById(R.id.recyclerView)))
    }
}
