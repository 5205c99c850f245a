/*
 * Tests the main screen: its four bottom tabs with one fragment kept per tab, the bottom bar
 * hidden when a fragment reports its play bar, and the status bar colour taken from the saved
 * theme. It also tests the back-key dialog and the mini player. The mini player is checked for
 * song details, cover, lyrics, lyric caching, play and pause, and opening the full player. Work is
 * posted to the main looper, so each step idles it, for a fixed time where a delay is expected, or
 * waits for server replies through waitFor.
 */
package cn.zalmerix.hellomusic

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.support.v4.app.Fragment
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import cn.zalmerix.hellomusic.base.BaseFragment
import cn.zalmerix.hellomusic.bean.MessageEvent
import cn.zalmerix.hellomusic.bean.Music
import cn.zalmerix.hellomusic.contants.Contants
import cn.zalmerix.hellomusic.ui.MainActivity
import cn.zalmerix.hellomusic.ui.PlayMusicActivity
import cn.zalmerix.hellomusic.ui.fragment.ClassifyFragment
import cn.zalmerix.hellomusic.ui.fragment.RecommendFragment
import cn.zalmerix.hellomusic.ui.fragment.SearchFragment
import cn.zalmerix.hellomusic.ui.fragment.UserFragment
import cn.zalmerix.hellomusic.utils.Player
import cn.zalmerix.hellomusic.utils.SharedPreferencesManager
import com.hw.lrcviewlib.LrcView
import com.lzx.musiclibrary.manager.MusicManager
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

class MainTest : HostTest() {

    /**
     * A getter, so every use asks for the current main looper's shadow.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    /**
     * Collects a view and all its descendants depth-first, parent before children.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun main(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Idles the looper after setup so work posted during creation, such as the first fragment,
        // is done before the test looks.
        looper.idle()
        return main
    }

    @Test
    fun tabsShowTheirFragmentAndBackAsksBeforeLeaving() {
        newUser()
        val main = main()
        val bar = main.findViewById<View>(R.id.main_bottom_navigation_bar)
        // The tab views are matched by a class name ending in NavigationTab, which gives the four
        // bottom tabs in layout order.
        val tabs = views(bar).filter { it.javaClass.name.endsWith("NavigationTab") }
        assertEquals(4, tabs.size)
        val kinds = listOf(RecommendFragment::class.java, ClassifyFragment::class.java, SearchFragment::class.java, UserFragment::class.java)
        val made = HashMap<Class<*>, Fragment>()
        // Visits tabs 1, 2, 3 and 0, then 2 again, so every tab is shown and one is revisited.
        for (i in listOf(1, 2, 3, 0, 2)) {
            tabs[i].performClick()
            looper.idle()
            // Only BaseFragment subclasses are checked, which leaves out other fragments the
            // manager may hold.
            val frags = main.supportFragmentManager.fragments.filter { it is BaseFragment<*, *> }
            // The tab's fragment must be the only visible one; the others stay added but hidden.
            assertEquals(kinds[i], frags.single { !it.isHidden }.javaClass)
            // getOrPut stores the first instance of each class, and later visits must find that
            // same object, so a tab never creates a second fragment.
            frags.forEach { assertTrue("one ${it.javaClass.simpleName}", made.getOrPut(it.javaClass) { it } === it) }
        }
        assertEquals(4, made.size)

        // a fragment reporting its play bar hides the bottom bar
        (made[SearchFragment::class.java] as BaseFragment<*, *>).callBackValue.SendMessageValue(true)
        // SendMessageValue(true) hides the bottom bar, and false brings it back.
        assertEquals(View.GONE, bar.visibility)
        (made[SearchFragment::class.java] as BaseFragment<*, *>).callBackValue.SendMessageValue(false)
        assertEquals(View.VISIBLE, bar.visibility)

        // the theme colour saved in Settings colours the status bar
        SharedPreferencesManager.color = 2
        // Posting a MessageEvent makes the activity reapply the saved colour, and index 2 must map
        // to Contants.colors[2] on the status bar.
        EventBus.getDefault().post(MessageEvent(2))
        assertEquals(main.getColor(Contants.colors[2]), main.window.statusBarColor)
        SharedPreferencesManager.color = 0

        fun back(): AlertDialog {
            // The back key is sent as a key event, and the dialog is taken after 400 ms of clock
            // time so anything delayed has run.
            main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            looper.idleFor(Duration.ofMillis(400))
            return ShadowAlertDialog.getLatestAlertDialog()
        }
        var dialog = back()
        // The positive button carries the cancel label; pressing it closes the dialog and the
        // activity stays.
        assertEquals(main.getString(R.string.cancle), dialog.getButton(DialogInterface.BUTTON_POSITIVE).text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        looper.idle()
        assertFalse(dialog.isShowing)
        assertFalse(main.isFinishing)
        dialog = back()
        // The negative button carries the ok label, and pressing it finishes the activity.
        assertEquals(main.getString(R.string.ok), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        looper.idle()
        assertTrue(main.isFinishing)
    }

    @Test
    fun miniPlayerShowsTheSongAndToggles() {
        val user = newUser()
        val main = main()
        val layout = main.findViewById<View>(R.id.music_layout)
        // The mini player stays hidden until something plays.
        assertEquals(View.GONE, layout.visibility)

        val files = "https://data-service.example/files/"
        // Player.play is called here with a list position of 0 and a server song.
        Player.play(main, 0, Music("s1", "Morning Light", "Ana Rivera", files + "song1.mp3", files + "song1.lrc", files + "cover1.png", 0, 0))
        val lrc = main.findViewById<LrcView>(R.id.music_lrc)
        val cover = main.findViewById<ImageView>(R.id.music_img)
        val background = main.findViewById<ImageView>(R.id.image_viewf)
        // Waits until playback has started, the lyrics have a current line, and the cover and
        // blurred background images have loaded.
        waitFor("the song, its cover and lyrics") {
            MusicManager.isPlaying() && lrc.currentRow != null && cover.drawable != null && background.drawable != null
        }
        // Playing a server song records its id for the user on the server.
        waitFor("the play on the server") { server.plays[user] == listOf("s1") }
        assertEquals(View.VISIBLE, layout.visibility)
        assertEquals("Morning Light", main.findViewById<TextView>(R.id.music_name).text.toString())
        looper.idleFor(Duration.ofSeconds(6))
        // HostTest's media player reports 180 000 ms, and the lyric lines are 5 s apart, so after
        // about 6 s the current line is 6 / 5 + 1 = 2.
        assertEquals("Morning Light line 2", lrc.currentRow.rowData)

        // A song's lyric is fetched once: switching back takes it from the cache.
        val fetched = server.served["song1.lrc"]
        // Switching to song 2 and back to song 1 must leave the server's count for song1.lrc
        // unchanged, so the second show of song 1 reads its lyrics without fetching again.
        Player.play(main, 1, Music("s2", "City Rain", "Ana Rivera", files + "song2.mp3", files + "song2.lrc", files + "cover2.png", 0, 0))
        waitFor("the second song's lyrics") { lrc.currentRow?.rowData == "City Rain line 1" }
        Player.play(main, 0, Music("s1", "Morning Light", "Ana Rivera", files + "song1.mp3", files + "song1.lrc", files + "cover1.png", 0, 0))
        waitFor("the first song's lyrics") { lrc.currentRow?.rowData == "Morning Light line 1" }
        assertEquals(fetched, server.served["song1.lrc"])

        val toggle = main.findViewById<ToggleButton>(R.id.music_play)
        // The toggle switches the shared MusicManager between paused and playing, one state per
        // tap.
        toggle.performClick()
        assertTrue(MusicManager.isPaused())
        toggle.performClick()
        assertTrue(MusicManager.isPlaying())

        main.findViewById<View>(R.id.music_click_layout).performClick()
        // Tapping the mini player's body starts the full player screen.
        assertEquals(PlayMusicActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Stops playback before the test ends.
        MusicManager.get().stopMusic()
    }
}
