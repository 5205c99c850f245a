/*
 * Robolectric tests for when ads are asked for. visitTabs writes one value into every ad flag of
 * the stored index, opens MainActivity and walks all four tabs. adLog then collects the lines
 * logged under the three ad tags. With the flags on, every banner, native and interstitial
 * position must be requested and must fail without leaving any ad view on screen. With the flags
 * off, neither MainActivity nor SplashActivity may log any ad line at all.
 */
package cn.zalmerix.hellomusic

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import cn.zalmerix.hellomusic.ui.MainActivity
import cn.zalmerix.hellomusic.ui.SplashActivity
import cn.zalmerix.hellomusic.utils.SharedPreferencesManager
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

class AdTest : HostTest() {

    /** A new user opens the main screen with the index document's ad flags [on] and visits every tab. */
    private fun visitTabs(on: Int): View {
        newUser()
        // The test stops with an exception here if newUser stored no index.
        val index = SharedPreferencesManager.getIndex()!!
        SharedPreferencesManager.setIndex(index.copy(isShowAd = on, isShowVideoAd = on, isShowBannerAd = on,
                isShowInterstitialAd = on, isShowNativeAd = on, InterstitialAdList = listOf("0_splash")))
        // Clears the log so that only lines from this visit are counted.
        ShadowLog.clear()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // After each tab switch the main looper is idled, so that tab's requests and failures are
        // handled before the next tab is selected.
        for (tab in listOf(1, 2, 3, 0)) {
            main.findViewById<BottomNavigationBar>(R.id.main_bottom_navigation_bar).selectTab(tab)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return main.window.decorView
    }

    private fun adLog() = ShadowLog.getLogs().filter { it.tag in setOf("AdPositionClient", "Ads", "FBAudienceNetwork") }
            .map { "${it.tag}: ${it.msg}" }

    /**
     * Walks the view tree recursively and counts the views that carry one of the three ad layout
     * ids.
     */
    private fun adViews(v: View): Int = (if (v.id in setOf(R.id.native_ad_title, R.id.ad_headline, R.id.rl_fb_banner)) 1 else 0) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).sumOf { adViews(g.getChildAt(it)) } } ?: 0)

    @Test
    fun flagsOnEveryPositionIsAskedAndFailsQuietly() {
        val screen = visitTabs(1)
        val log = adLog()
        // banners/natives of the four tabs (1-9), the exit interstitial (18) and the tab interstitials (20-23)
        for (pos in listOf(1, 3, 4, 5, 6, 7, 8, 9, 18, 20, 21, 22, 23)) assertTrue("$pos in $log", "AdPositionClient: request position $pos" in log)
        // Every request line must have exactly as many outcome lines from AdMob or Audience
        // Network.
        assertEquals(log.toString(), log.count { it.startsWith("AdPositionClient") }, log.count { it.startsWith("Ads") || it.startsWith("FB") })
        assertTrue(log.toString(), log.any { it.startsWith("Ads: Ad failed to load") } && log.any { it.endsWith("No Fill") })
        assertEquals(0, adViews(screen))
        // the first native that fails is asked once more, at position 1, 3 or 4
        val natives = log.filter { it.startsWith("AdPositionClient") }.map { it.substringAfterLast(" ").toInt() }.filter { it < 18 }
        // The eight positions below 18 (1 and 3 to 9), plus one retry, give 9.
        assertEquals(natives.toString(), 9, natives.size)

        // The splash screen is opened afterwards to check the interstitial id set in visitTabs.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("FBAudienceNetwork: 0_splash: No Fill" in adLog())
    }

    @Test
    fun flagsOffNoAdIsAsked() {
        visitTabs(0)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // With every flag at 0, both screens must log nothing under the ad tags.
        assertEquals(listOf<String>(), adLog())
    }
}
