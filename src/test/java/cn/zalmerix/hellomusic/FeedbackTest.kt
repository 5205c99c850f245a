/*
 * Checks the feedback screen against the stub server. One test fills in a title and content,
 * attaches three pictures from a multi-select result, removes one, and sends; it then checks the
 * JSON the server stored, the uploaded bytes and that the form was reset. The other test covers
 * empty content, the 250-character limit, a user the server does not know and a server error
 * status. The helpers share the activity opened last, through screen, so open() must run before
 * any view lookup.
 */
package cn.zalmerix.hellomusic

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.zalmerix.hellomusic.bean.User
import cn.zalmerix.hellomusic.bean.UserInfo
import cn.zalmerix.hellomusic.ui.FeedbackActivity
import cn.zalmerix.hellomusic.utils.SharedPreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class FeedbackTest : HostTest() {

    /**
     * Set by open(). Every helper reads views from this activity.
     */
    private lateinit var screen: FeedbackActivity

    private fun <T : View> view(id: Int) = screen.findViewById<T>(id)

    private fun open() {
        // setup() takes the activity through create, start and resume, so its views and adapters
        // exist before the test types into them.
        screen = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
    }

    private fun type(title: String, content: String) {
        // Setting text on the EditTexts triggers their text watchers, which update the counter
        // hints checked below.
        view<EditText>(R.id.feedback_title).setText(title)
        view<EditText>(R.id.feedback_content).setText(content)
    }

    private fun rows(): List<View> {
        val list = view<RecyclerView>(R.id.feedback_pic_list)
        // Adapter changes are posted to the main looper, so it is run first. Otherwise the
        // children returned would reflect the list before the last change.
        shadowOf(Looper.getMainLooper()).idle()
        // Returns every child, including the trailing add slot, so a count is pictures plus one
        // while the add slot is shown.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun feedbackWithImagesReachesServerAndClearsForm() {
        val id = newUser()
        open()
        type("Crash", "It stops on the second song")
        // The counter shows the characters left out of 250: the content "It stops on the second
        // song" has 27 characters, so 250 − 27 = 223.
        assertEquals("223/250", view<TextView>(R.id.feedback_content_hint).text.toString())

        // Tap the add slot, pick three pictures, then remove the second with its ×.
        rows().single().performClick()
        // The add slot starts a picker for a result, and its intent is needed to deliver the
        // reply.
        val picker = shadowOf(screen).nextStartedActivityForResult
        val files = listOf("a.png", "b.png", "c.png").map { pickedPng(screen, it) }
        val picked = Intent().apply {
            // A multi-select reply carries its files as ClipData: the first URI creates the clip,
            // and each of the others is added as a further item.
            clipData = ClipData.newRawUri("", Uri.fromFile(files[0])).apply { files.drop(1).forEach { addItem(ClipData.Item(Uri.fromFile(it))) } }
        }
        // The picked files are delivered as an OK result to the same request the add slot started.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, picked)
        // With three of three pictures the add slot is gone, so the three rows are the three
        // pictures.
        assertEquals(3, rows().size)
        assertEquals("3/3", view<TextView>(R.id.feedback_pic_hint).text.toString())
        // Removing the second picture, b.png, brings the add slot back: two pictures and the slot
        // make three rows again.
        rows()[1].findViewById<View>(R.id.item_feedback_image_delete).performClick()
        assertEquals(3, rows().size) // two pictures and the add slot

        // The server's feedback list is shared by every test in the run, so only entries added
        // after this count are examined.
        val before = server.feedbacks.size
        view<TextView>(R.id.feedback_send).performClick()
        // While the request is in flight, a progress dialog shows the committing message.
        assertEquals(screen.getString(R.string.commiting), ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text)
        waitFor("the feedback reply") { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.feedback_commit_success) }
        // Exactly one new feedback must have arrived.
        val sent = server.feedbacks.drop(before).single()
        assertEquals(id, sent.get("userId").asString)
        assertEquals("Crash", sent.get("title").asString)
        assertEquals("It stops on the second song", sent.get("content").asString)
        val images = sent.getAsJsonArray("images").map { it.asString }
        // The server stores each picture under a name that ends in '-' followed by the original
        // file name, so for example "…-a.png" becomes "a.png". The result shows that b.png was
        // dropped.
        assertEquals(listOf("a.png", "c.png"), images.map { it.substringAfterLast("-") })
        // Index i of the stored names maps to files[i * 2]: i = 0 gives a.png and i = 1 gives
        // c.png, skipping the removed b.png.
        images.forEachIndexed { i, name -> assertEquals(files[i * 2].readBytes().toList(), server.uploads[name]!!.toList()) }

        // The form is cleared.
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing)
        // On success the title, the content and the picture list are all reset, leaving only the
        // add slot.
        assertEquals("", view<EditText>(R.id.feedback_title).text.toString())
        assertEquals("", view<EditText>(R.id.feedback_content).text.toString())
        assertEquals("0/3", view<TextView>(R.id.feedback_pic_hint).text.toString())
        assertEquals(1, rows().size)
    }

    @Test
    fun emptyContentIsRefusedAndServerErrorIsToasted() {
        // A user id the server has never issued, so the send below reaches the server and is
        // rejected.
        SharedPreferencesManager.userInfo = UserInfo("", "", User("nobody", "", "", ""))
        open()
        val before = server.feedbacks.size
        type("Crash", "")
        view<TextView>(R.id.feedback_send).performClick()
        // Empty content is refused on the device with the content hint as a toast.
        assertEquals(screen.getString(R.string.feedback_content_hint), ShadowToast.getTextOfLatestToast())
        // The looper is run so that any request the click may have queued has its chance before
        // the count is compared.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before, server.feedbacks.size)

        // Content longer than 250 characters is cut to 250.
        type("Crash", "x".repeat(300))
        // The content field keeps at most 250 characters, so 300 'x' are cut to 250 and the
        // counter reads 250 − 250 = 0 left.
        assertEquals(250, view<EditText>(R.id.feedback_content).text.length)
        assertEquals("0/250", view<TextView>(R.id.feedback_content_hint).text.toString())

        // The server refuses an unknown user: the error is toasted and the form kept.
        view<TextView>(R.id.feedback_send).performClick()
        // A server rejection ends in the error toast and closes the progress dialog, but leaves
        // the form filled.
        waitFor("the error reply") { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.feedback_commit_error) }
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing)
        assertEquals("Crash", view<EditText>(R.id.feedback_title).text.toString())
        assertEquals(before, server.feedbacks.size)

        // A server that is down answers with an error status: the same toast.
        newUser()
        // An entry in server.down makes that path answer with an error status. This runs after
        // newUser, so the user is known and the error can only come from this entry.
        server.down["/feedback"] = 0
        // The previous error toast has the same text, so it is cleared; otherwise the wait would
        // pass before the second reply arrives.
        ShadowToast.reset()
        view<TextView>(R.id.feedback_send).performClick()
        waitFor("the error status") { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.feedback_commit_error) }
        assertEquals(before, server.feedbacks.size)
    }
}
