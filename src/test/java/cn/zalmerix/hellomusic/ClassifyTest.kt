/*
 * Robolectric test of the home tab, ClassifyFragment, against the stub server's data.json. popular
 * picks the videos the server should return for a region, and titles formats them in the "title /
 * channel" form the rows display. shown scrolls the list from top to bottom and groups every row
 * under its section header. The single test checks ten sections of six videos, the header arrow
 * expanding and collapsing a section, the toolbar title following the section in view, the Top
 * button, a pull-to-refresh reload, and a tap opening YoutubePlayerActivity with the video's
 * extras.
 */
package cn.zalmerix.hellomusic

import android.os.Looper
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView
import cn.zalmerix.hellomusic.ui.MainActivity
import cn.zalmerix.hellomusic.ui.YoutubePlayerActivity
import cn.zalmerix.hellomusic.ui.fragment.ClassifyFragment
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

class ClassifyTest : HostTest() {

    /**
     * The region codes expected as section headers. The map comparison at 801 checks keys and
     * values, not their order.
     */
    private val regions = listOf("IN", "BR", "FR", "HK", "TW", "SG", "JP", "MY", "ID", "KR")

    /** The server's popular music videos of [region], in its order. */
    private fun popular(region: String): List<JsonObject> =
            JsonParser().parse(File(System.getProperty("stub.data"), "data.json").readText()).asJsonObject
                    .getAsJsonArray("videos").map { it.asJsonObject }
                    .filter { v -> v["categoryId"].asString == "10" && v["regions"].asJsonArray.any { it.asString == region } }

    private fun titles(videos: List<JsonObject>) = videos.map { it["title"].asString + " / " + it["channelTitle"].asString }

    /** Scrolls the list from top to bottom and returns the titles shown under each section header. */
    private fun shown(list: RecyclerView): Map<String, List<String>> {
        // Rows are keyed by adapter position, so a row read again on a later scroll step
        // overwrites itself. The sorted keys then give the rows back in list order.
        val seen = sortedMapOf<Int, Pair<Boolean, String>>()
        // A scroll far larger than the list reaches the top whatever the current offset is.
        list.scrollBy(0, -100_000)
        do {
            for (i in 0 until list.childCount) {
                val row = list.getChildAt(i)
                val head = row.findViewById<TextView>(R.id.item_classify_header_text)
                seen[list.getChildAdapterPosition(row)] = if (head != null) true to head.text.toString()
                else false to row.findViewById<TextView>(R.id.item_classify_item_name).text.toString() +
                        " / " + row.findViewById<TextView>(R.id.item_classify_author).text
            }
            // This is read before scrolling, so the loop makes one more pass over the last screen
            // after the end is reached. Half-height steps overlap, so no row is skipped between
            // passes.
            val more = list.canScrollVertically(1)
            list.scrollBy(0, list.height / 2)
        } while (more)
        val sections = LinkedHashMap<String, MutableList<String>>()
        var current = ""
        // Each row goes to the most recent header. A row before any header would fail on the !!
        // lookup.
        for ((isHeader, text) in seen.values) if (isHeader) { current = text; sections[text] = ArrayList() } else sections[current]!!.add(text)
        return sections
    }

    private fun atTop(list: RecyclerView): View {
        list.scrollBy(0, -100_000)
        return list.getChildAt(0)
    }

    @Test
    fun homeShowsEachRegionExpandsCollapsesAndOpensAVideo() {
        newUser()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationBar>(R.id.main_bottom_navigation_bar).selectTab(1)
        waitFor("the home tab") { main.supportFragmentManager.fragments.any { it is ClassifyFragment && it.view != null } }
        val root = main.supportFragmentManager.fragments.single { it is ClassifyFragment }.view!!
        val list = root.findViewById<RecyclerView>(65584)
        // Ten regions times one header plus six videos gives 70 items.
        waitFor("ten regions") { list.adapter!!.itemCount == 70 }
        assertEquals(regions.associateWith { titles(popular(it).take(6)) }, shown(list))

        // the header's arrow shows all the region's videos, then the first six again
        val region = atTop(list).findViewById<TextView>(R.id.item_classify_header_text).text.toString()
        // The first click shows all of the region's videos and the second brings it back to six,
        // so the next steps again see 7 rows per section.
        atTop(list).findViewById<View>(R.id.item_classify_header_btn).performClick()
        assertEquals(titles(popular(region)), shown(list)[region])
        atTop(list).findViewById<View>(R.id.item_classify_header_btn).performClick()
        assertEquals(titles(popular(region).take(6)), shown(list)[region])

        // the toolbar names the section in view; Top scrolls back to the home title
        val toolbar = root.findViewById<Toolbar>(65590)
        val top = root.findViewById<TextView>(65591)
        val layout = list.layoutManager as GridLayoutManager
        atTop(list)
        // Scrolls in 8-pixel steps until position 7, the second header, is the first visible item.
        while (layout.findFirstVisibleItemPosition() < 7) list.scrollBy(0, 8)
        val second = list.getChildAt(0).findViewById<TextView>(R.id.item_classify_header_text).text.toString()
        assertEquals(second, toolbar.title)
        assertEquals(View.VISIBLE, top.visibility)
        // One step back puts the first section's last row on top, and the title returns to the
        // first region.
        list.scrollBy(0, -8)
        assertEquals(region, toolbar.title)
        top.performClick()
        // Three seconds of looper time let the scroll started by the Top button finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(0, layout.findFirstVisibleItemPosition())
        assertEquals(main.getString(R.string.main_bar_home), toolbar.title)

        // a pull reloads every region
        val refresh = root.findViewById<SwipeRefreshLayout>(65585)
        refresh.isRefreshing = true
        // Setting isRefreshing does not call the listener, so it is read from the private field
        // and invoked directly.
        val pull = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (pull.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The reload is done once the spinner stops and all 70 items are back.
        waitFor("the reload") { !refresh.isRefreshing && list.adapter!!.itemCount == 70 }

        // a tap on a video opens it
        val first = atTop(list)
        val region1 = first.findViewById<TextView>(R.id.item_classify_header_text).text.toString()
        // Child 0 is the header and child 1 the first video, so child 2 is the region's second
        // video, index 1 at 839.
        list.getChildAt(2).findViewById<View>(R.id.item_classify_img).performClick()
        val player = shadowOf(main).nextStartedActivity
        assertEquals(YoutubePlayerActivity::class.java.name, player.component!!.className)
        val video = popular(region1)[1]
        assertEquals(video["id"].asString, player.getStringExtra("id"))
        assertEquals(video["title"].asString, player.getStringExtra("title"))
        assertEquals(video["channelTitle"].asString, player.getStringExtra("sub"))
    }
}
