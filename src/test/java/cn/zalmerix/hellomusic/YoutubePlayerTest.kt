/*
 * Runs YoutubePlayerActivity under Robolectric with videos and comments read from data.json in the
 * folder named by the stub.data system property. open() builds the launch intent from one video's
 * id, title and channelTitle and runs the activity through setup. comments() forces a layout so
 * the RecyclerView creates its rows, then reads each row's comment text. The first test checks
 * comment order, header texts and the cued, playing video for two videos in turn. The second test
 * calls the failure callback directly to reach the dialog and the standalone-player fallback.
 */
package cn.zalmerix.hellomusic

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import cn.zalmerix.hellomusic.ui.YoutubePlayerActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayerView
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

class YoutubePlayerTest : HostTest() {

    /**
     * The videos array is read by index (0, 1 and 2 are used), and each comment points to its
     * video through videoId.
     */
    private val data = JsonParser().parse(File(System.getProperty("stub.data"), "data.json").readText()).asJsonObject

    private fun open(video: Int): YoutubePlayerActivity {
        val v = data.getAsJsonArray("videos")[video].asJsonObject
        val intent = Intent(RuntimeEnvironment.getApplication(), YoutubePlayerActivity::class.java)
                .putExtra("id", v["id"].asString).putExtra("title", v["title"].asString).putExtra("sub", v["channelTitle"].asString)
        return Robolectric.buildActivity(YoutubePlayerActivity::class.java, intent).setup().get()
    }

    /**
     * Without an explicit measure and layout the list has no children to read; only the rows that
     * fit in 4000 pixels become children and are returned.
     */
    private fun comments(list: RecyclerView): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.item_youtube_comment_text).text.toString() }
    }

    @Test
    fun twoVideosShowTheirTitleChannelAndOwnComments() {
        newUser()
        for (video in listOf(0, 1)) {
            val v = data.getAsJsonArray("videos")[video].asJsonObject
            val id = v["id"].asString
            // Expected rows: only this video's comments, newest first by plain string comparison
            // of publishedAt, so a comment from another video breaks the equality below.
            val newestFirst = data.getAsJsonArray("comments").map { it.asJsonObject }.filter { it["videoId"].asString == id }
                    .sortedByDescending { it["publishedAt"].asString }.map { it["text"].asString }
            val screen = open(video)
            val list = screen.findViewById<RecyclerView>(R.id.youtube_player_recycler_view)
            // Polls until at least one row is laid out; the next line then compares the whole
            // visible list.
            waitFor("the comments of $id") { comments(list).isNotEmpty() }
            assertEquals(newestFirst, comments(list))
            // A row recycled at an ad position (2) gets its ad container back.
            val recycled = list.findViewHolderForAdapterPosition(0)!!
            // Binding directly, with no scrolling, means the ad container must be made visible by
            // binding alone, whatever the holder showed at position 0.
            list.adapter!!.bindViewHolder(recycled, 2)
            assertEquals(View.VISIBLE, recycled.itemView.findViewById<View>(R.id.item_youtube_comment_ad_view).visibility)
            assertEquals(v["title"].asString, screen.findViewById<TextView>(R.id.youtube_player_title).text.toString())
            assertEquals(v["channelTitle"].asString, screen.findViewById<TextView>(R.id.youtube_player_sub).text.toString())
            // Each pass opens a fresh screen, so the second video's cued id shows that nothing is
            // carried over from the first.
            val player = screen.findViewById<YouTubePlayerView>(R.id.youtube_player_play_view).player
            assertEquals(id, player.cuedVideoId)
            assertTrue(player.isPlaying)
        }
    }

    @Test
    fun playerThatCannotStartFallsBackToTheStandalonePlayer() {
        val screen = open(2)
        val view = screen.findViewById<YouTubePlayerView>(R.id.youtube_player_play_view)
        // without the YouTube app: the error dialog
        screen.onInitializationFailure(view, YouTubeInitializationResult.SERVICE_MISSING)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        // with it: its player is started for a result, and this screen stays to take the result
        val standalone = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.google.android.youtube"; name = "StandalonePlayerActivity" } }
        // Making the standalone player's action resolvable is the only change before the second
        // call, so it alone switches the same failure from the dialog to the fallback.
        shadowOf(screen.packageManager).addResolveInfoForIntent(Intent("com.google.android.youtube.api.StandalonePlayerActivity.START"), standalone)
        screen.onInitializationFailure(view, YouTubeInitializationResult.SERVICE_MISSING)
        val started = shadowOf(screen).nextStartedActivityForResult
        // The result delivered below is matched to this started intent, so it reaches the screen
        // that started it.
        assertEquals(90, started.requestCode)
        assertEquals(data.getAsJsonArray("videos")[2].asJsonObject["id"].asString, started.intent.getStringExtra("video_id"))
        assertFalse(screen.isFinishing)
        val shown = ShadowDialog.getLatestDialog()
        // A cancelled result carrying SERVICE_DISABLED must show a new dialog, checked by identity
        // against the one captured just before.
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_CANCELED, Intent().putExtra("initialization_result", "SERVICE_DISABLED"))
        assertTrue(ShadowDialog.getLatestDialog() !== shown && ShadowDialog.getLatestDialog().isShowing)
    }
}
