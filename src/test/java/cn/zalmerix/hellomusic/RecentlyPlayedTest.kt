/*
 * Works the recently-played screen against the test server. Two plays are recorded and read back
 * newest first. A song is favoured through its row menu, accepted once and refused the second
 * time. A row tap plays it, and a refresh reorders the list. The clean empties both the server and
 * the list. SongList holds the row, menu and pull helpers that song list screens share. Each step
 * waits on a condition because the screen's requests answer later. The last part marks two server
 * paths down and checks the "No data" and failed-clean toasts.
 */
package cn.zalmerix.hellomusic

import android.app.Activity
import android.content.DialogInterface
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import cn.zalmerix.hellomusic.bean.Music
import cn.zalmerix.hellomusic.ui.PlayMusicActivity
import cn.zalmerix.hellomusic.ui.RecentlyPlayedActivity
import cn.zalmerix.hellomusic.ui.adapter.LocalMusicAdapter
import cn.zalmerix.hellomusic.utils.Player
import com.lzx.musiclibrary.manager.MusicManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import cn.zalmerix.hellomusic.Playing.song
import cn.zalmerix.hellomusic.SongList.more
import cn.zalmerix.hellomusic.SongList.names
import cn.zalmerix.hellomusic.SongList.refresh
import cn.zalmerix.hellomusic.SongList.row
import cn.zalmerix.hellomusic.SongList.songs

/** A song list screen (Recently played, Collection) as the user works it. */
object SongList {
    /** Row i of a song list screen (below its header row), once laid out. */
    fun row(list: RecyclerView, i: Int) = list.findViewHolderForAdapterPosition(i + 1)?.itemView

    /**
     * Reads the names of the rows after the header: itemCount minus one skips the header. A row
     * not yet laid out reads as the string "null", because toString is called on a null text.
     */
    fun names(list: RecyclerView) = (0 until list.adapter!!.itemCount - 1).map { row(list, it)?.findViewById<TextView>(R.id.item_local_song_name)?.text.toString() }

    /**
     * Unlike names(), this covers rows off screen too, and it carries fields such as isCollection.
     */
    fun songs(list: RecyclerView) = (list.adapter as LocalMusicAdapter).data

    /** Picks [item] in the "more" menu of row i. */
    fun more(list: RecyclerView, i: Int, item: Int) {
        // The click opens a popup, and the latest shadow popup is taken to be the one this click
        // made.
        row(list, i)!!.findViewById<View>(R.id.item_local_song_more).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // Calls the menu listener directly instead of clicking a shown menu, so the menu never has
        // to be laid out.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(item))
    }

    /** A pull on the list. */
    fun refresh(layout: SwipeRefreshLayout) = ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(layout, "mListener").onRefresh()
}

class RecentlyPlayedTest : HostTest() {

    @Test
    fun listFavorPlayRefreshAndClean() {
        val user = newUser()
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        Player.play(from, song(1, "Morning Light"))
        // Each play waits for the server to count it, so the two plays reach the server in a fixed
        // order.
        waitFor("the first play") { server.plays[user]?.size == 1 }
        Player.play(from, song(2, "City Rain"))
        waitFor("the plays") { server.plays[user]?.size == 2 }
        val screen = Robolectric.buildActivity(RecentlyPlayedActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // City Rain was played later, so it is listed first.
        waitFor("the list") { names(list) == listOf("City Rain", "Morning Light") }

        more(list, 1, R.id.menu_favor)
        // Row 1 is Morning Light, so the stored favourite is s1. The wait also covers the list
        // reloading with isCollection set to 1.
        waitFor("the favorite, and the list again") { server.favorites[user] == listOf("s1") && songs(list)[1].isCollection == 1 }
        more(list, 1, R.id.menu_favor)
        // A second favour of the same song is refused with a toast instead of being stored twice.
        assertEquals("Already in your collection", ShadowToast.getTextOfLatestToast())

        row(list, 1)!!.performClick()
        // One tap both makes the row's song the player's current one and starts PlayMusicActivity.
        assertEquals("Morning Light" to PlayMusicActivity::class.java.name, MusicManager.get().currPlayingMusic.songName to shadowOf(screen).nextStartedActivity.component!!.className)
        assertEquals("Morning Light", screen.findViewById<TextView>(R.id.music_name).text)
        refresh(screen.findViewById(R.id.swipeRefreshLayout))
        // Morning Light was just played again, so after the pull it is the newest and moves to the
        // top.
        waitFor("the list, newest first") { names(list) == listOf("Morning Light", "City Rain") }

        screen.findViewById<View>(R.id.delete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the clean") { ShadowToast.getTextOfLatestToast() == "List cleared" }
        // The clean removes the user's entry from the server entirely, not only its songs, and it
        // empties the adapter.
        assertEquals(null to listOf<Music>(), server.plays[user] to songs(list))
        refresh(screen.findViewById(R.id.swipeRefreshLayout))
        waitFor("no data") { ShadowToast.getTextOfLatestToast() == "No data" }

        // While the server is down the list shows no data and the clean says it failed.
        server.down["/play/list"] = 0
        server.down["/play/delete"] = 0
        // Clears the toasts, so the earlier "No data" toast cannot satisfy the next wait.
        ShadowToast.reset()
        refresh(screen.findViewById(R.id.swipeRefreshLayout))
        waitFor("no data again") { ShadowToast.getTextOfLatestToast() == "No data" }
        screen.findViewById<View>(R.id.delete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the failed clean") { ShadowToast.getTextOfLatestToast() == "Could not clear the list" }
    }
}
