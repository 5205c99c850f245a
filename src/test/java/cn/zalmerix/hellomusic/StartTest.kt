/*
 * Follows the app's start as a user meets it. The splash logs the device in, stores the index
 * answer and counts down from 11 seconds. The guide pages show on the first open only, and later
 * opens go from the splash straight to Main. The second test marks the login or the index path
 * down and checks that the splash still opens Main with no user stored. It also checks that
 * pressing back during the countdown opens nothing. Time is moved by idling the main looper for a
 * set duration, not by waiting.
 */
package cn.zalmerix.hellomusic

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.provider.Settings
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.zalmerix.hellomusic.bean.User
import cn.zalmerix.hellomusic.bean.UserInfo
import cn.zalmerix.hellomusic.ui.GuidePagesActivity
import cn.zalmerix.hellomusic.ui.MainActivity
import cn.zalmerix.hellomusic.ui.SplashActivity
import cn.zalmerix.hellomusic.utils.SharedPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class StartTest : HostTest() {

    /**
     * A getter, so each use fetches the main looper's shadow again.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Test
    fun firstOpenShowsGuideThenMainLaterOpensGoStraightToMain() {
        // Sets the first-open flag and stores an empty user, so the splash must log in.
        SharedPreferencesManager.openForTheFirstTime = true
        SharedPreferencesManager.userInfo = UserInfo("", "", User("", "", "", ""))
        // Gives the device an id for the splash's login.
        Settings.System.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "first-device")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val countDown = splash.findViewById<TextView>(R.id.count_down_time_tv)
        // The count reads 11s before any time has passed.
        assertEquals("11s", countDown.text.toString())
        waitFor("the user") { SharedPreferencesManager.userInfo.data.id.isNotEmpty() }
        // The stored user is the one the server created last.
        assertEquals(server.users.keys.last(), SharedPreferencesManager.userInfo.data.id)
        assertEquals("https://data-service.example", SharedPreferencesManager.getIndex()!!.baseUrl)

        looper.idleFor(Duration.ofSeconds(4))
        // Four seconds later the count reads 7s, one step per second.
        assertEquals("7s", countDown.text.toString())
        // 12 seconds in all is past the 11-second count, so the splash has moved on.
        looper.idleFor(Duration.ofSeconds(8))
        val guideIntent = shadowOf(splash).nextStartedActivity
        assertEquals(GuidePagesActivity::class.java.name, guideIntent.component!!.className)
        assertTrue(splash.isFinishing)

        // the guide: a dot per page, the go button only on the last page
        val guide = Robolectric.buildActivity(GuidePagesActivity::class.java, guideIntent).setup().get()
        val pager = guide.findViewById<ViewPager>(R.id.guide_vp)
        val dots = guide.findViewById<LinearLayout>(R.id.guide_points_ll)
        val go = guide.findViewById<View>(R.id.guide_to_main)
        // lit lists the indices of the dots that are white.
        fun lit() = (0 until dots.childCount).filter { (dots.getChildAt(it).background as GradientDrawable).color!!.defaultColor == Color.WHITE }
        assertEquals(pager.adapter!!.count, dots.childCount)
        assertEquals(listOf(0), lit())
        assertEquals(View.GONE, go.visibility)
        pager.currentItem = 1
        assertEquals(listOf(1), lit())
        assertEquals(View.GONE, go.visibility)
        pager.currentItem = dots.childCount - 1
        assertEquals(listOf(dots.childCount - 1), lit())
        assertEquals(View.VISIBLE, go.visibility)
        go.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(guide).nextStartedActivity.component!!.className)
        assertTrue(guide.isFinishing)
        // Pressing go clears the first-open flag, so the next splash skips the guide.
        assertFalse(SharedPreferencesManager.openForTheFirstTime)

        // a later open: the stored user is kept (no new login), the splash goes straight to Main
        val users = server.users.size
        val again = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        looper.idleFor(Duration.ofSeconds(12))
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
        assertTrue(again.isFinishing)
        assertEquals(users, server.users.size)
    }

    @Test
    fun serverDownStillOpensMainAndBackStopsTheCountdown() {
        SharedPreferencesManager.openForTheFirstTime = false
        // A refused login, then a refused index: each start still counts down and opens Main.
        for (path in listOf("/user/devnum", "/index.php/Home/Index/getApi")) {
            server.down[path] = 0
            SharedPreferencesManager.userInfo = UserInfo("", "", User("", "", "", ""))
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            // Waits until that path has refused one request.
            waitFor("the refusal of $path") { server.down[path] == 1 }
            Thread.sleep(200)
            looper.idleFor(Duration.ofSeconds(12))
            assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
            // After a refused login or index, the stored id stays empty.
            assertEquals("", SharedPreferencesManager.userInfo.data.id)
            // Clears the mark, so the next pass starts with a working server.
            server.down.clear()
        }
        // Back before the countdown ends: the splash closes and opens nothing.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        splash.get().onBackPressed()
        // The screen is destroyed before the looper moves, so 12 seconds of idling must start
        // nothing.
        splash.pause().stop().destroy()
        looper.idleFor(Duration.ofSeconds(12))
        assertNull(shadowOf(splash.get()).nextStartedActivity)
    }
}
