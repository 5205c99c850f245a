/*
 * Robolectric tests of the favourites screen, CollectionActivity, driven through the player and
 * checked against server.favorites. The first test favourites two songs from the player and clears
 * the play queue. It then checks the list (newest first), the "next" and "download" menu actions
 * and that a tap plays a song. Finally it removes a favourite from the reopened player and checks
 * that a pull refresh drops it. The second test checks that a new user gets the "No data" toast,
 * and that a pull ends the spinner both with an empty reply and with the list endpoint down.
 */
package cn.zalmerix.hellomusic

import android.content.DialogInterface
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import cn.zalmerix.hellomusic.ui.CollectionActivity
import cn.zalmerix.hellomusic.ui.PlayMusicActivity
import cn.zalmerix.hellomusic.utils.Player
import com.lzx.musiclibrary.manager.MusicManager
import com.lzy.okserver.OkDownload
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import cn.zalmerix.hellomusic.Playing.frames
import cn.zalmerix.hellomusic.Playing.openPlayer
import cn.zalmerix.hellomusic.Playing.song
import cn.zalmerix.hellomusic.SongList.more
import cn.zalmerix.hellomusic.SongList.names
import cn.zalmerix.hellomusic.SongList.refresh
import cn.zalmerix.hellomusic.SongList.row

class CollectionTest : HostTest() {

    @Test
    fun favoritesListDownloadPlayNextAndPlay() {
        val user = newUser()
        val player = openPlayer(song(1, "Morning Light"))
        player.findViewById<View>(66055).performClick()
        // The server records favourites per user, and this waits until the first song is stored.
        frames("the first favorite") { server.favorites[user] == listOf("s1") }
        Player.play(player, song(2, "City Rain"))
        player.findViewById<View>(66055).performClick()
        // The newer favourite comes first, matching the list order asserted at 891.
        frames("the second favorite") { server.favorites[user] == listOf("s2", "s1") }
        // Clearing the queue and confirming the dialog empties it and finishes the player, so the
        // queue checks below start from nothing.
        player.findViewById<View>(R.id.header_play_list_delete_all).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        frames("the play list cleared") { MusicManager.get().playList.isEmpty() && player.isFinishing }

        val screen = Robolectric.buildActivity(CollectionActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerV)
        frames("the list") { names(list) == listOf("City Rain", "Morning Light") }
        // "Next" on row 1, Morning Light, puts it into the emptied queue, so it is the only entry.
        more(list, 1, R.id.menu1_next)
        assertEquals("Added to the play queue", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Morning Light"), MusicManager.get().playList.map { it.songName })
        more(list, 0, R.id.menu1_download)
        // The download task is keyed by the song id, s2 for City Rain in row 0.
        assertTrue(OkDownload.getInstance().hasTask("s2"))
        row(list, 0)!!.performClick()
        assertEquals("City Rain", MusicManager.get().currPlayingMusic.songName)

        // The player is built from the intent that the row tap started.
        val again = Robolectric.buildActivity(PlayMusicActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        again.findViewById<View>(66055).performClick()
        frames("the favorite removed") { server.favorites[user] == listOf("s1") }
        // The list keeps showing the removed song until a pull reloads it.
        refresh(screen.findViewById(R.id.swipeRefreshLayout))
        frames("the list again") { names(list) == listOf("Morning Light") }
    }

    @Test
    fun newUserHasNoData() {
        newUser()
        val screen = Robolectric.buildActivity(CollectionActivity::class.java).setup().get()
        waitFor("no data") { ShadowToast.getTextOfLatestToast() == "No data" }
        // A pull that finds nothing ends the spinner, as does one while the server is down.
        val layout = screen.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // The first pass gets an empty reply and the second has /favorite/list marked down. The
        // toast is reset each time so the wait sees a fresh one.
        for (down in listOf(false, true)) {
            if (down) server.down["/favorite/list"] = 0
            ShadowToast.reset()
            layout.isRefreshing = true
            refresh(layout)
            waitFor("no data after the pull") { ShadowToast.getTextOfLatestToast() == "No data" }
            assertFalse(layout.isRefreshing)
        }
    }
}
