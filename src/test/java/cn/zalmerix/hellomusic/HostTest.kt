package cn.zalmerix.hellomusic

import android.content.SharedPreferences
import android.os.Looper
import android.provider.Settings
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import cn.zalmerix.hellomusic.bean.User
import cn.zalmerix.hellomusic.bean.UserInfo
import cn.zalmerix.hellomusic.ui.SplashActivity
import cn.zalmerix.hellomusic.utils.SharedPreferencesManager
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import stubserver.StubServer
import java.io.File

/**
 * The host's part for the tests: the replacement server (stubs/server), a device's media player that
 * plays any source, and the device's id (a device answers android_id through Settings.System too).
 */
@RunWith(RobolectricTestRunner::class)
abstract class HostTest {

    companion object {
        var devices = 0
        val server: StubServer by lazy { StubServer.start(File(System.getProperty("stub.data"))) }
    }

    @Before
    fun host() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(180_000, 0) }
        ShadowLog.stream = System.out
        Settings.System.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "device-0")
        // Each test starts as a new install: SharedPreferencesManager opens its preferences once per run.
        (SharedPreferencesManager::class.java.getDeclaredField("sharedPreferences").apply { isAccessible = true }
                .get(null) as SharedPreferences).edit().clear().commit()
        server.down.clear()
    }

    /**
     * Opens the app as a new install on a new device: the splash logs in by device number and stores the
     * server's new user. Returns the user id.
     */
    fun newUser(): String {
        SharedPreferencesManager.userInfo = UserInfo("", "", User("", "", "", ""))
        Settings.System.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "device-${++devices}")
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        waitFor("the login") { SharedPreferencesManager.userInfo.data.id.isNotEmpty() }
        return SharedPreferencesManager.userInfo.data.id
    }

    /** Runs the main looper until [done] holds: replies come from other threads. */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }
}
