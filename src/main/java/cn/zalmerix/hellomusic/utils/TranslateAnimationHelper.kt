package cn.zalmerix.hellomusic.utils

import android.view.animation.Animation
import android.view.animation.TranslateAnimation

/**
 * Slide animations for bottom sheets; each call returns a new animation.
 */
object TranslateAnimationHelper {

    private const val DURATION = 300L

    /**
     * Slides in from below its own height to its place.
     */
    fun showAction(): Animation = slide(1.0f, 0.0f)

    /**
     * Slides from its place down out of sight.
     */
    fun hiddenAction(): Animation = slide(0.0f, 1.0f)

    private fun slide(fromY: Float, toY: Float): Animation {
        val animation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY)
        animation.duration = DURATION
        return animation
    }
}
