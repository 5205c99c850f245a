package cn.zalmerix.hellomusic

import android.os.Looper
import android.provider.Settings
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import stubserver.StubServer
import java.io.File

/**
 * The host's part for the tests: the replacement server (stubs/server), a device's media player that
 * plays any source, and the device's id.
 */
@RunWith(RobolectricTestRunner::class)
abstract class HostTest {

    companion object {
        val server: StubServer by lazy { StubServer.start(File(System.getProperty("stub.data"))) }
    }

    @Before
    fun host() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(180_000, 0) }
        ShadowLog.stream = System.out
        // A device answers android_id through Settings.System too (it moved to Secure); Robolectric keeps the two apart.
        Settings.System.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        server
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
