/*
 * Tests the full player screen that Player starts from a list, using the Playing helpers, which
 * other list tests also import. One long test covers the clock and lyrics, pause and play, seeking
 * by dragging the lyrics and by the seek bar, play modes, favorites that follow each song, the
 * download button, the play record, and the play list panel. It ends with the back key closing the
 * layered views one at a time. The other test plays songs that are files on the device, which are
 * neither recorded, collected nor downloaded. The choreographer is paused when the player opens,
 * so waits go through frames, which moves the clock 16 ms per check.
 */
package cn.zalmerix.hellomusic

import android.app.Activity
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import cn.zalmerix.hellomusic.bean.Music
import cn.zalmerix.hellomusic.ui.PlayMusicActivity
import cn.zalmerix.hellomusic.utils.Player
import com.hw.lrcviewlib.LrcView
import com.lzx.musiclibrary.manager.MusicManager
import com.lzy.okserver.OkDownload
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import cn.zalmerix.hellomusic.Playing.frames
import cn.zalmerix.hellomusic.Playing.idle
import cn.zalmerix.hellomusic.Playing.openPlayer
import cn.zalmerix.hellomusic.Playing.song
import java.time.Duration

/** The player screen as the list screens open it, for the tests of the player and the lists. */
object Playing {
    /** A song of the server's data file as the app receives it. */
    fun song(n: Int, name: String) = "${StubServer.DATA}/files/".let {
        // The id is "s" plus n, and the song, lyric and cover URLs are built from the same n under
        // the data folder's files path.
        Music("s$n", name, "singer", "${it}song$n.mp3", "${it}song$n.lrc", "${it}cover$n.png", 0, 0)
    }

    /**
     * Plays through Player from a list screen and opens the player screen it starts. The choreographer is paused
     * first: the player's turning disc asks for frames without end, each moving the clock; paused, frames come
     * only as the test moves the clock (so wait with [frames]).
     */
    fun openPlayer(music: Music): PlayMusicActivity {
        ShadowChoreographer.setPaused(true)
        // Player.play needs an activity to start the player screen from, so a plain Activity is
        // built for it.
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        Player.play(list, music)
        // The player screen is built from the intent Player.play started, so it receives the
        // extras that were passed.
        return Robolectric.buildActivity(PlayMusicActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
    }

    /**
     * Moves the paused main looper's clock forward by time, running every task that falls due.
     */
    fun idle(time: Duration) = shadowOf(Looper.getMainLooper()).idleFor(time)

    /** waitFor moving the clock a frame at a time, for a paused choreographer. */
    fun HostTest.frames(what: String, done: () -> Boolean) = waitFor(what) { idle(Duration.ofMillis(16)); done() }
}

/**
 * Several views here are looked up by fixed numeric ids; the asserts on each one define what it
 * has to show or do.
 */
class PlayMusicTest : HostTest() {

    /**
     * Turns "mm:ss" into seconds: "02:05" gives 2 × 60 + 5 = 125.
     */
    fun seconds(time: CharSequence) = time.split(":").let { it[0].toInt() * 60 + it[1].toInt() }

    /**
     * The first point is sent as DOWN, the last as UP and any between as MOVE, all at x = 10. A
     * single point sends only a DOWN.
     */
    fun drag(view: View, vararg ys: Float) = ys.forEachIndexed { i, y ->
        val action = if (i == 0) MotionEvent.ACTION_DOWN else if (i == ys.size - 1) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, y, 0))
    }

    @Test
    fun playNextPreviousSeekModeCollectLyricsAndList() {
        val user = newUser()
        val screen = openPlayer(song(1, "Morning Light"))
        // Queues song 2 as the next song after song 1, which the next-button clicks below depend
        // on.
        Player.nextPlay(screen, song(2, "City Rain"))
        val title = screen.findViewById<TextView>(66051)
        val time = screen.findViewById<TextView>(66057)
        val lyrics = screen.findViewById<LrcView>(66080)
        frames("the song and its lyrics") { MusicManager.isPlaying() && lyrics.currentRow != null }
        assertEquals("Morning Light", title.text)
        // The time shows each second; the lyrics follow it (a line each 5 s).
        val before = seconds(time.text)
        // Six seconds later the clock shows before + 6, and the total reads 03:00 because the
        // shadow player reports 180 000 ms for every source.
        idle(Duration.ofSeconds(6))
        assertEquals(before + 6 to "03:00", seconds(time.text) to screen.findViewById<TextView>(66064).text)
        assertEquals("Morning Light line ${(before + 6) / 5 + 1}", lyrics.currentRow.rowData)
        val play = screen.findViewById<View>(66067)
        play.performClick()
        assertTrue(MusicManager.isPaused())
        play.performClick()
        assertTrue(MusicManager.isPlaying())

        // This tap makes view 66073 visible, and the lyric drag below needs that state.
        screen.findViewById<View>(66072).performClick()
        assertEquals(View.VISIBLE, screen.findViewById<View>(66073).visibility)
        // DOWN at y 300, MOVE to 200, then MOVE and UP at −5000; dragging the lyrics far up and
        // letting go seeks forward, at least to 35 s.
        drag(lyrics, 300f, 200f, -5000f, -5000f)
        frames("the seek") { MusicManager.get().progress >= 35_000 }
        idle(Duration.ofSeconds(2))
        // After the seek and 2 more seconds, the time is in the 30s and the lyric line is 8, for
        // example 37 / 5 + 1 = 8.
        assertEquals("00:3" to "Morning Light line 8", time.text.substring(0, 4) to lyrics.currentRow.rowData)
        lyrics.performClick()
        assertEquals(View.VISIBLE, screen.findViewById<View>(66072).visibility)
        val seekBar = screen.findViewById<SeekBar>(R.id.seekbar)
        // Half the seek bar must seek to at least 90 000 ms, half of the 180 000 ms duration; 2 s
        // later the clock reads 01:32, which starts with "01:3".
        seekBar.progress = 500
        shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)
        frames("the seek") { MusicManager.get().progress >= 90_000 }
        idle(Duration.ofSeconds(2))
        assertEquals("01:3", time.text.substring(0, 4))

        val mode = screen.findViewById<View>(66054)
        // Each tap moves to the next play mode, and the expected list fixes the order: random,
        // single loop, list loop.
        val modes = (1..3).map { mode.performClick(); MusicManager.get().playMode }
        assertEquals(listOf(MusicManager.PLAY_IN_RANDOM, MusicManager.PLAY_IN_SINGLE_LOOP, MusicManager.PLAY_IN_LIST_LOOP), modes)

        // The collect icon follows each song's state across switches.
        val collect = screen.findViewById<ImageView>(66055)
        // Identifies the collect icon by the resource it was loaded from.
        fun icon() = shadowOf(collect.drawable).createdFromResId
        collect.performClick()
        // Collecting the playing song adds s1 to the server's favorites and switches the icon to
        // its selected image.
        frames("the favorite") { server.favorites[user] == listOf("s1") && icon() == R.mipmap.play_collect_selected }
        screen.findViewById<View>(66068).performClick()
        frames("the second song") { MusicManager.isPlaying() && title.text == "City Rain" && lyrics.currentRow.rowData == "City Rain line 1" }
        // Song 2 is not a favorite, so switching to it resets the icon, and switching back
        // restores the selected one.
        assertEquals(R.mipmap.play_collect_normal, icon())
        screen.findViewById<View>(66069).performClick()
        frames("the first song again") { MusicManager.isPlaying() && title.text == "Morning Light" }
        assertEquals(R.mipmap.play_collect_selected, icon())
        collect.performClick()
        frames("the favorite removed") { server.favorites[user]!!.isEmpty() && icon() == R.mipmap.play_collect_normal }
        // With the collect path failing, the tap ends in the failure toast. The failures are then
        // cleared so the download below is unaffected.
        server.down["/favorite/collect"] = 0
        collect.performClick()
        frames("the collect refused") { ShadowToast.getTextOfLatestToast() == "收藏失败，请检查网络状况" }
        server.down.clear()
        screen.findViewById<View>(66056).performClick()
        // The download button adds a download task tagged with the playing song's id, and the
        // latest toast is the assert's message.
        assertTrue(ShadowToast.getTextOfLatestToast(), OkDownload.getInstance().hasTask("s1"))

        Player.play(screen, song(2, "City Rain"))
        // After this play the server's record for the user must read s2 then s1.
        frames("the plays") { server.plays[user] == listOf("s2", "s1") }

        screen.findViewById<View>(66066).performClick()
        val size = screen.findViewById<TextView>(R.id.header_play_list_size)
        // The header shows how many songs are in the play list, here two.
        assertEquals("共2首", size.text)
        val rows = screen.findViewById<RecyclerView>(66081)
        // The list panel is given time to lay out its rows before its first child is tapped.
        idle(Duration.ofMillis(100))
        rows.getChildAt(0).performClick()
        frames("the switch") { title.text == "Morning Light" }
        rows.getChildAt(1).findViewById<View>(R.id.item_play_list_delete).performClick()
        // Deleting the second row leaves one song, and the playing song stays the same.
        assertEquals("共1首" to "Morning Light", size.text to title.text)
        screen.findViewById<View>(66068).performClick()
        // With one song left, "next" only shows the last-song toast.
        assertEquals("当前是最后一首", ShadowToast.getTextOfLatestToast())

        screen.findViewById<View>(66052).performClick()
        // The info view shows the playing song's singer after a fixed label.
        assertEquals("歌手：singer", screen.findViewById<TextView>(66085).text)
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        // The first back press hides 66082 and shows 66083.
        assertEquals(View.GONE to View.VISIBLE, screen.findViewById<View>(66082).visibility to screen.findViewById<View>(66083).visibility)
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        // The second back press hides 66083 and keeps the screen; only the third one finishes it.
        assertEquals(View.GONE to false, screen.findViewById<View>(66083).visibility to screen.isFinishing)
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun localSongIsNotRecordedCollectedOrDownloaded() {
        val user = newUser()
        // A song whose id is its name, with a path on the device and no lyric or cover URL.
        val screen = openPlayer(Music("Home Song", "Home Song", "", "/sdcard/Home Song.mp3", "", "", 0, 0))
        frames("the song") { MusicManager.isPlaying() }
        // After a stop the disc turns again when the next song plays.
        val disc = screen.findViewById<View>(66070)
        // After a stop, the next play must start the disc again, which the rotation check below
        // shows by a change in angle over paused frames.
        MusicManager.get().stopMusic()
        Player.play(screen, Music("Away Song", "Away Song", "", "/sdcard/Away Song.mp3", "", "", 0, 0))
        frames("the next song") { MusicManager.isPlaying() && MusicManager.get().currPlayingMusic.songName == "Away Song" }
        val angle = disc.rotation
        frames("the disc turning") { disc.rotation != angle }
        screen.findViewById<View>(66055).performClick()
        // A device song cannot be collected; it is refused with a toast and nothing is sent.
        assertEquals("本地歌曲不能点赞", ShadowToast.getTextOfLatestToast())
        screen.findViewById<View>(66056).performClick()
        // A device song cannot be downloaded either, and that is also refused with a toast.
        assertEquals("本地歌曲不能添加到下载列表", ShadowToast.getTextOfLatestToast())
        idle(Duration.ofSeconds(1))
        // After a second of clock time, the server holds neither a play record nor favorites for
        // this user.
        assertEquals(null, server.plays[user])
        assertEquals(null, server.favorites[user])
    }
}
