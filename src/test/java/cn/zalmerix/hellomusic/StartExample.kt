package cn.zalmerix.hellomusic

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The start (README): opens the app from its launcher as a user does, against the replacement server, and follows
 * the screens it opens, writing a screenshot of each to target/ and printing its texts. Run alone:
 * mvn -B test -Dtest=StartExample
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartExample : HostTest() {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        var activity: Activity = Robolectric.buildActivity(Class.forName(
                app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!.className) as Class<Activity>,
                app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        show(activity)
        // the splash counts down, then opens the next screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12))
        var next: Intent? = shadowOf(activity).nextStartedActivity
        while (next != null) {
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            show(activity)
            // the guide pages: turn to the last and press its button
            val pager = activity.findViewById<ViewPager>(R.id.guide_vp)
            if (pager != null) {
                pager.currentItem = pager.adapter!!.count - 1
                shadowOf(Looper.getMainLooper()).idle()
                activity.findViewById<View>(R.id.guide_to_main).performClick()
            }
            next = shadowOf(activity).nextStartedActivity
        }
    }

    private var screens = 0

    private fun show(activity: Activity) {
        // let the screen's requests come back
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val file = File("target/screen-${++screens}-${activity.javaClass.simpleName}.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== ${activity.javaClass.simpleName} (${file.path})")
        texts(decor)
    }

    private fun texts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("   ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i))
    }
}
