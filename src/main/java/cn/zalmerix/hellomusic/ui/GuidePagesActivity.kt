/*
 * Runs the first-start guide as a ViewPager of full-bleed images with a row of dots under it. One
 * loop builds page i and dot i together, so a page position can be used directly as a dot index.
 * The pager's page-change listener and the initial call to select both repaint every dot and show
 * or hide the exit button. toMain must be bound before select(0) runs, because select reads that
 * lateinit field. The button clears the first-start flag, opens MainActivity and finishes, so the
 * guide does not stay on the back stack.
 */
package cn.zalmerix.hellomusic.ui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import cn.zalmerix.hellomusic.R
import cn.zalmerix.hellomusic.ui.adapter.GuidePageAdapter
import cn.zalmerix.hellomusic.ui.ui.GuidePagesActivityUI
import cn.zalmerix.hellomusic.utils.SharedPreferencesManager
import cn.zalmerix.hellomusic.utils.StatusBarFull

import org.jetbrains.anko.find
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.startActivity

/**
 * Guide pages of the first start: one image per page with a row of dots below; the button on
 * the last page opens MainActivity and marks the guide as seen.
 */
class GuidePagesActivity : AppCompatActivity() {

    /**
     * Three images give three pages and three dots, so the last page is position 2, the only one
     * that shows the button.
     */
    private val images = intArrayOf(R.mipmap.ic_splash, R.mipmap.music_detail, R.mipmap.music_img)
    /**
     * Kept as a field so that select can reach the dots after onCreate has returned.
     */
    private val points = ArrayList<View>()
    private lateinit var toMain: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarFull.setStatusBarFullTransparent(this)
        // The layout has to be set before the find calls below, or they will not locate their
        // views.
        GuidePagesActivityUI().setContentView(this)
        val viewPager = find<ViewPager>(R.id.guide_vp)
        val pointsLayout = find<LinearLayout>(R.id.guide_points_ll)
        toMain = find(R.id.guide_to_main)

        val pages = ArrayList<View>()
        // 8dp dots, 4dp apart on each side.
        val size = (8 * resources.displayMetrics.density).toInt()
        for (image in images) {
            val page = ImageView(this)
            page.scaleType = ImageView.ScaleType.CENTER_CROP
            page.setImageResource(image)
            pages.add(page)
            val point = View(this)
            val params = LinearLayout.LayoutParams(size, size)
            // Half the dot size on the left and right gives a full dot width between neighbours.
            params.setMargins(size / 2, 0, size / 2, 0)
            pointsLayout.addView(point, params)
            points.add(point)
        }
        viewPager.adapter = GuidePageAdapter(pages)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                select(position)
            }
        })
        toMain.setOnClickListener {
            // The flag is cleared before leaving, so the guide is skipped on the next start.
            SharedPreferencesManager.openForTheFirstTime = false
            startActivity<MainActivity>()
            finish()
        }
        // The listener fires only on changes, so page 0 gets its white dot and the hidden button
        // here.
        select(0)
    }

    /**
     * Highlights the dot of position; the go button shows only on the last page.
     */
    private fun select(position: Int) {
        for (i in points.indices) {
            // A new oval is built for each dot on every call instead of recolouring the old one.
            val dot = GradientDrawable()
            dot.shape = GradientDrawable.OVAL
            dot.setColor(if (i == position) Color.WHITE else Color.GRAY)
            points[i].background = dot
        }
        toMain.visibility = if (position == points.size - 1) View.VISIBLE else View.GONE
    }
}
