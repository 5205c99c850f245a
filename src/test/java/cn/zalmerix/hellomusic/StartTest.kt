package cn.zalmerix.hellomusic

import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import cn.zalmerix.hellomusic.bean.User
import cn.zalmerix.hellomusic.bean.UserInfo
import cn.zalmerix.hellomusic.ui.GuidePagesActivity
import cn.zalmerix.hellomusic.ui.MainActivity
import cn.zalmerix.hellomusic.ui.SplashActivity
import cn.zalmerix.hellomusic.utils.SharedPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class StartTest : HostTest() {

    @Test
    fun firstOpenShowsGuideThenMain() {
        SharedPreferencesManager.openForTheFirstTime = true
        SharedPreferencesManager.userInfo = UserInfo("", "", User("", "", "", ""))
        Settings.System.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "first-device")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val countDown = splash.findViewById<TextView>(R.id.count_down_time_tv)
        val first = countDown.text.toString()
        waitFor("the user") { SharedPreferencesManager.userInfo.data.id.isNotEmpty() }
        assertEquals(server.users.keys.last(), SharedPreferencesManager.userInfo.data.id)
        assertEquals("https://data-service.example", SharedPreferencesManager.getIndex()!!.baseUrl)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertTrue("$first then ${countDown.text}", countDown.text.toString() < first)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(GuidePagesActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
    }
}
