// Stand-in for Anko 0.10 support-v4 (org.jetbrains.anko.support.v4): swipeRefreshLayout and viewPager builders.
package org.jetbrains.anko.support.v4

import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView

/**
 * Both builders lack Anko's theme parameter and always pass 0.
 */
fun ViewManager.swipeRefreshLayout(init: SwipeRefreshLayout.() -> Unit): SwipeRefreshLayout =
    ankoView({ SwipeRefreshLayout(it) }, 0, init)

fun ViewManager.viewPager(init: ViewPager.() -> Unit): ViewPager = ankoView({ ViewPager(it) }, 0, init)
