/*
 * Drives the push path on the host. A message handed to the messaging service must post one
 * notification that opens the splash screen. When the message carries data, it must also start the
 * job service, which logs its work and stops itself. A second message with no data and no text
 * checks the fallback text and that no job starts. The notification shadow is read after both
 * posts, so the second post is seen replacing the first rather than adding to it.
 */
package cn.zalmerix.hellomusic

import android.app.NotificationManager
import android.content.Context
import cn.zalmerix.hellomusic.fcm.MyFirebaseMessagingService
import cn.zalmerix.hellomusic.fcm.MyJobService
import cn.zalmerix.hellomusic.ui.SplashActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

class PushTest : HostTest() {

    @Test
    fun messageNotifiesOpensSplashAndRunsJob() {
        val app = RuntimeEnvironment.getApplication()
        val push = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        // The data map is not empty, which is what makes the service hand work to the job service
        // checked below.
        push.onMessageReceived(RemoteMessage("/topics/news", mapOf("song" to "1"), "hello"))

        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // single() fails if the message posted no notification or more than one.
        val shown = notifications.allNotifications.single()
        assertEquals("1", shown.channelId)
        assertEquals(R.mipmap.ic_splash, shown.smallIcon.resId)
        assertEquals(app.getString(R.string.app_name), shadowOf(shown).contentTitle)
        assertEquals("hello", shadowOf(shown).contentText)
        assertEquals(SplashActivity::class.java.name, shadowOf(shown.contentIntent).savedIntent.component!!.className)

        // the dispatcher asked for the job's service; run it as the system would
        val job = shadowOf(app).nextStartedService
        assertEquals(MyJobService::class.java.name, job.component!!.className)
        // startCommand(0, 1) passes no flags and start id 1, as the system would when it starts
        // the requested service.
        val ran = Robolectric.buildService(MyJobService::class.java, job).create().startCommand(0, 1).get()
        assertTrue(ShadowLog.getLogsForTag("MyJobService").any { it.msg.startsWith("Performing") })
        assertTrue(shadowOf(ran).isStoppedBySelf)

        // no notification part, no data: "news" replaces the last notification, no job
        push.onMessageReceived(RemoteMessage("/topics/news", emptyMap(), null))
        // single() again proves the second post took the first notification's place instead of
        // adding a second one.
        assertEquals("news", shadowOf(notifications.allNotifications.single()).contentText)
        assertNull(shadowOf(app).nextStartedService)
    }
}
