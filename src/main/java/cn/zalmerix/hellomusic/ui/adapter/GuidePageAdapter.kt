/*
 * Pages a fixed list of prebuilt views: each page's key object is the view itself, added to the
 * container when the page is created and removed when it is destroyed.
 */
package cn.zalmerix.hellomusic.ui.adapter

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

import java.util.ArrayList

class GuidePageAdapter(views: ArrayList<View>) : PagerAdapter() {

    private val views = views

    override fun getCount(): Int {
        return views.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // This works because instantiateItem returns the view itself as the page's key object.
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(views[position])
        return views[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(views[position])
    }
}
