package cn.zalmerix.hellomusic

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import cn.zalmerix.hellomusic.ui.*
import cn.zalmerix.hellomusic.ui.fragment.UserFragment
import cn.zalmerix.hellomusic.utils.SharedPreferencesManager
import com.bumptech.glide.request.Request
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** This view and every view under it. */
fun View.subtree(): List<View> =
    listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).subtree() } } ?: listOf())

/** Every view under this one (itself included) of type [T]. */
inline fun <reified T : View> View.viewsOf(): List<T> = subtree().filterIsInstance<T>()

/** A real PNG file named [name] in the app's cache folder, as a picker hands back. */
fun pickedPng(activity: Activity, name: String): File =
    File(activity.cacheDir, name).also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }

class UserTest : HostTest() {

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** Taps the nickname, picks [choice] (0 avatar, 1 nickname) in the dialog. */
    private fun choose(nickname: TextView, choice: Int) {
        nickname.performClick()
        val list = latestDialog().listView
        list.performItemClick(list.adapter.getView(choice, null, list), choice, choice.toLong())
    }

    private fun enterNickname(nickname: TextView, text: String) {
        choose(nickname, 1)
        val dialog = latestDialog()
        dialog.window!!.decorView.viewsOf<EditText>().single().setText(text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The URL of the picture Glide put in [view] (its request's model). */
    private fun shownUrl(view: ImageView) = view.tag.javaClass.getDeclaredField("model").apply { isAccessible = true }.get(view.tag)

    @Test
    fun mineTabEditsNicknameAndAvatarAndOpensRows() {
        val id = newUser()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationBar>(R.id.main_bottom_navigation_bar).selectTab(3)
        waitFor("the Mine tab") { main.supportFragmentManager.fragments.any { it is UserFragment && it.isVisible } }
        val tab = main.supportFragmentManager.fragments.filterIsInstance<UserFragment>().single().view!!
        val nickname = tab.findViewById<TextView>(65569)
        assertEquals(server.users[id]!!.get("name").asString, nickname.text.toString())

        // An empty nickname is refused and nothing changes on the server.
        enterNickname(nickname, "")
        assertEquals(main.getString(R.string.nickname_not_null), ShadowToast.getTextOfLatestToast())
        // A new nickname is cut at 12 characters, sent, stored and shown.
        enterNickname(nickname, "Nick-0123456789")
        waitFor("the new nickname") { nickname.text.toString() == "Nick-0123456" }
        assertEquals("Nick-0123456", server.users[id]!!.get("name").asString)
        assertEquals("Nick-0123456", SharedPreferencesManager.userInfo.data.name)
        // While the server is down the edit fails and the nickname stays; a later edit works.
        server.down["/user/edit"] = 0
        enterNickname(nickname, "Other")
        waitFor("the refused edit") { server.down["/user/edit"] == 1 }
        server.down.clear()
        assertEquals("Nick-0123456", nickname.text.toString())
        enterNickname(nickname, "Nick-2")
        waitFor("the next nickname") { nickname.text.toString() == "Nick-2" }

        // Avatar: the picker's result is uploaded; the server's URL for it is stored.
        choose(nickname, 0)
        val picker = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        val file = pickedPng(main, "me.png")
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        waitFor("the avatar upload") { SharedPreferencesManager.userInfo.data.headerPic.contains("/upload/") }
        val url = server.users[id]!!.get("headPic").asString
        assertEquals(url, SharedPreferencesManager.userInfo.data.headerPic)
        assertTrue(server.uploads[url.substringAfterLast("/")]!!.contentEquals(file.readBytes()))

        // The avatar view shows (through Glide, made round) the picture at that URL.
        val avatar = tab.findViewById<ImageView>(65568)
        waitFor("the avatar shown") { (avatar.tag as Request).isComplete && shownUrl(avatar) == url }
        // The gear and the rows open their screens.
        (tab.findViewById<ImageView>(65571).parent as View).performClick()
        assertEquals(SettingActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        mapOf(R.string.mine_local to LocalMusicActivity::class, R.string.mine_download to DownloadManagerActivity::class,
            R.string.mine_recently to RecentlyPlayedActivity::class, R.string.mine_collection to CollectionActivity::class,
            R.string.mine_feedback to FeedbackActivity::class).forEach { (label, screen) ->
            tab.viewsOf<TextView>().single { it.text == main.getString(label) }.performClick()
            assertEquals(screen.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
    }
}
