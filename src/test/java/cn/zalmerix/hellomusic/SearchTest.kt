/*
 * Works the Search tab of the main screen against the stub data. Hot keywords appear as chips, and
 * on a later open the stored chips show before the server replies. A chip, the keyboard or a
 * history row can start a search, which fills the result list and a history list kept in shared
 * preferences. openSearch builds a fresh main screen on each call. rows lays out a list at a fixed
 * size before reading it. videos rebuilds the expected results from data.json.
 */
package cn.zalmerix.hellomusic

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import cn.zalmerix.hellomusic.ui.MainActivity
import cn.zalmerix.hellomusic.ui.YoutubePlayerActivity
import cn.zalmerix.hellomusic.utils.SharedPreferencesManager
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

class SearchTest : HostTest() {

    /**
     * The stub data is parsed once per test instance and shared by both tests.
     */
    private val data = JsonParser().parse(File(System.getProperty("stub.data"), "data.json").readText()).asJsonObject

    /** Opens the app's Search tab; returns its root view as the fragment has just built it. */
    private fun openSearch(): Pair<MainActivity, View> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // executePendingTransactions runs the tab switch at once, so the fragment's view exists
        // when it is read.
        main.findViewById<BottomNavigationBar>(R.id.main_bottom_navigation_bar).selectTab(2)
        main.supportFragmentManager.executePendingTransactions()
        // The last fragment in the manager is taken to be the search fragment.
        return main to main.supportFragmentManager.fragments.last().view!!
    }

    /** The texts of the TextViews with [id] in the rows the list shows. */
    private fun rows(list: RecyclerView, id: Int): List<String> {
        // Measuring and laying out at 1080 by 4000 pixels makes the list bind as many rows as that
        // height holds before they are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // Children without a TextView of that id are skipped, so rows of other kinds drop out.
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
    }

    /**
     * Chips sit in rows inside float_layout and are flattened row by row, in order.
     */
    private fun chips(root: View): List<String> =
            (root.findViewById<ViewGroup>(R.id.float_layout)).let { g ->
                (0 until g.childCount).flatMap { r -> (g.getChildAt(r) as ViewGroup).let { row -> (0 until row.childCount).map { (row.getChildAt(it) as TextView).text.toString() } } }
            }

    private fun videos(keyword: String) = data.getAsJsonArray("videos").map { it.asJsonObject }
            .filter { "${it["title"].asString} ${it["channelTitle"].asString}".contains(keyword, true) }

    @Test
    fun hotKeysWhileTheServerIsDownThenAgain() {
        newUser()
        // The path is marked down before the screen opens, so the screen's first request is
        // refused.
        server.down["/search/hot"] = 0
        val down = openSearch().second
        // The count under the path rising to 1 shows the refusal has happened.
        waitFor("the refusal") { server.down["/search/hot"] == 1 }
        server.down.clear()
        // With the request refused and nothing stored yet, no chips are shown.
        assertEquals(listOf<String>(), chips(down))
        val again = openSearch().second
        waitFor("the hot keywords") { chips(again).isNotEmpty() }
    }

    @Test
    fun hotKeysHistorySearchAndOpen() {
        newUser()
        val hot = data.getAsJsonArray("hot").map { it.asString }
        val firstOpen = openSearch().second
        waitFor("the hot keywords") { chips(firstOpen).isNotEmpty() }
        // The chips show the first hot keywords, as many as there are chips, in the server's
        // order.
        assertEquals(hot.subList(0, chips(firstOpen).size), chips(firstOpen))
        // the next open shows the stored keywords before the server answers
        val (main, root) = openSearch()
        // There is no wait here: the stored keywords must already be shown.
        assertEquals(hot.subList(0, chips(root).size), chips(root))
        assertTrue(chips(root).size >= 3)

        val box = root.findViewById<EditText>(R.id.search_view)
        val results = root.findViewById<RecyclerView>(R.id.list_view)
        val history = root.findViewById<RecyclerView>(R.id.recycle_view)
        (root.findViewById<ViewGroup>(R.id.float_layout).getChildAt(0) as ViewGroup).getChildAt(0).performClick()
        assertEquals(hot[0], box.text.toString())
        root.findViewById<View>(R.id.search_btn).performClick()
        val first = videos(hot[0]).map { it["title"].asString }
        // The results are every video that matches the first hot keyword, in file order.
        waitFor("the results of ${hot[0]}") { results.visibility == View.VISIBLE && rows(results, R.id.item_recommend_song_name) == first }

        box.setText("ocean")
        // The keyboard's search action runs the search just as the button does.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val ocean = videos("ocean")
        waitFor("the results of ocean") { rows(results, R.id.item_recommend_song_name) == ocean.map { it["title"].asString } }
        assertEquals(ocean.map { it["channelTitle"].asString }, rows(results, R.id.item_recommend_song_singer))
        // History lists the newest keyword first.
        assertEquals(listOf("ocean", hot[0]), rows(history, R.id.item_search_history_keyword))

        // a tap on a result opens its video
        results.getChildAt(2).performClick()
        val open = shadowOf(main).nextStartedActivity
        assertEquals(YoutubePlayerActivity::class.java.name, open.component!!.className)
        assertEquals(ocean[1]["id"].asString, open.getStringExtra("id"))
        assertEquals(ocean[1]["title"].asString, open.getStringExtra("title"))
        assertEquals(ocean[1]["channelTitle"].asString, open.getStringExtra("sub"))

        // a history row fills the box, × removes that entry only
        history.getChildAt(1).performClick()
        assertEquals(hot[0], box.text.toString())
        // Deleting child 0 removes "ocean" from both the list and the preferences.
        history.getChildAt(0).findViewById<View>(R.id.item_search_history_delete).performClick()
        assertEquals(listOf(hot[0]), rows(history, R.id.item_search_history_keyword))
        assertEquals(listOf(hot[0]), SharedPreferencesManager.getSearchKeyword())

        box.setText("")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // An empty keyword is refused with a toast and leaves the stored history unchanged.
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(hot[0]), SharedPreferencesManager.getSearchKeyword())
    }
}
