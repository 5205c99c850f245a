/*
 * Checks the recommend tab of the main screen against the stub data file. The banner, the grid and
 * the list each show consecutive slices of the popular US videos. A tap on any of them opens the
 * player with that video's id, title and channel, and a pull reloads the list. usVideos rebuilds
 * the expected order from data.json. shown and titles turn views and JSON into "title / channel"
 * strings so the two can be compared.
 */
package cn.zalmerix.hellomusic

import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import cn.zalmerix.hellomusic.ui.MainActivity
import cn.zalmerix.hellomusic.ui.YoutubePlayerActivity
import cn.zalmerix.hellomusic.ui.adapter.YoutubeVideoAdapter
import cn.zalmerix.hellomusic.ui.fragment.RecommendFragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

class RecommendTest : HostTest() {

    /** The server's popular US music videos, in its order. */
    private fun usVideos(): List<JsonObject> =
            JsonParser().parse(File(System.getProperty("stub.data"), "data.json").readText()).asJsonObject
                    .getAsJsonArray("videos").map { it.asJsonObject }
                    .filter { v -> v["categoryId"].asString == "10" && v["regions"].asJsonArray.any { it.asString == "US" } }

    /**
     * Only laid-out children that hold the name view count, so rows of other kinds drop out.
     */
    private fun shown(list: RecyclerView, name: Int, author: Int) = (0 until list.childCount).map { list.getChildAt(it) }
            .filter { it.findViewById<View>(name) != null }
            .map { it.findViewById<TextView>(name).text.toString() + " / " + it.findViewById<TextView>(author).text }

    private fun titles(videos: List<JsonObject>) = videos.map { it["title"].asString + " / " + it["channelTitle"].asString }

    @Test
    fun recommendShowsPopularVideosRefreshesAndOpensOne() {
        newUser()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = main.supportFragmentManager.fragments.filterIsInstance<RecommendFragment>().single().view!!
        val list = root.findViewById<RecyclerView>(65792)
        // The wait ends only once the adapter holds exactly 21 items.
        waitFor("the videos") { list.adapter!!.itemCount == 21 }
        // 32 videos cover every slice checked: 0 to 5 in the banner, 6 to 11 in the grid and 12 to
        // 31 in the list.
        val videos = usVideos().take(32)

        val pager = root.findViewById<Banner>(65793).getChildAt(0) as ViewPager
        assertEquals(6, pager.adapter!!.count)
        val grid = root.findViewById<RecyclerView>(65794)
        assertEquals(titles(videos.subList(6, 12)), shown(grid, R.id.item_recommend_cent_name, R.id.item_recommend_cent_author))
        // Scrolling by one child's height moves the first child out of view and brings the rows
        // below it in.
        list.scrollBy(0, list.getChildAt(0).height)
        val today = shown(list, R.id.item_recommend_song_name, R.id.item_recommend_song_singer)
        // The rows in view are compared with the videos from index 12 on, as many as are shown.
        assertEquals(titles(videos.subList(12, 12 + today.size)), today)

        // a tap on the first banner page, the third grid item or the first row in view opens that video
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<View>(R.id.item_recommend_song_name) != null }
        // The list row maps to videos[11 + its adapter position], so adapter position 1 is video
        // 12, the first list video.
        for ((view, video) in listOf(pager.getChildAt(0) to videos[0], grid.getChildAt(2) to videos[8], row to videos[11 + list.getChildAdapterPosition(row)])) {
            view.performClick()
            val player = shadowOf(main).nextStartedActivity
            assertEquals(YoutubePlayerActivity::class.java.name, player.component!!.className)
            // The player receives the channel title under the extra "sub", not "channelTitle".
            assertEquals(listOf("id", "title", "channelTitle").map { video[it].asString }, listOf("id", "title", "sub").map { player.getStringExtra(it) })
        }

        // a pull on the list asks again; the answer ends the spinner
        val refresh = root.findViewById<SwipeRefreshLayout>(65795)
        // The spinner is set on by hand, because calling the listener directly skips the gesture
        // that would show it.
        refresh.isRefreshing = true
        // The listener sits in the private mListener field, so it is read by reflection.
        val pull = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (pull.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor("the reload") { !refresh.isRefreshing }
        // After the reload the adapter holds exactly videos 12 to 31, in order.
        assertEquals(titles(videos.subList(12, 32)), (list.adapter as YoutubeVideoAdapter).data.map { it.snippet.title + " / " + it.snippet.channelTitle })
    }
}
