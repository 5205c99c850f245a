package cn.zalmerix.hellomusic.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Watches the activity's window and reports when the soft keyboard opens or closes: the
 * keyboard counts as shown when it hides more than a quarter of the window.
 */
class KeyboardChangeListener(activity: Activity) : ViewTreeObserver.OnGlobalLayoutListener {

    private val contentView: View = activity.window.decorView
    private var keyBoardListener: KeyBoardListener? = null
    private var isShow = false

    init {
        contentView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    fun setKeyBoardListener(keyBoardListener: KeyBoardListener) {
        this.keyBoardListener = keyBoardListener
    }

    override fun onGlobalLayout() {
        val rect = Rect()
        contentView.getWindowVisibleDisplayFrame(rect)
        val windowHeight = contentView.rootView.height
        val keyboardHeight = windowHeight - rect.bottom
        val show = windowHeight > 0 && keyboardHeight > windowHeight / 4
        // Only changes are reported, not every layout pass.
        if (show != isShow) {
            isShow = show
            keyBoardListener?.onKeyboardChange(show, if (show) keyboardHeight else 0)
        }
    }

    interface KeyBoardListener {
        fun onKeyboardChange(isShow: Boolean, keyboardHeight: Int)
    }
}
