/*
 * Shows classified video entries in a three-column grid as sections, each led by a header entry,
 * and lets the user expand or collapse a section or open an entry in the player screen. The
 * presenter answers in two ways: onData replaces every section, and onItemData appends entries to
 * the section chosen by sectionIndex. The fragment keeps the sections in data and a flat copy in
 * list, which is what the adapter draws. After any change to the section structure, list is
 * rebuilt from data and the adapter is notified. initData must run before any presenter callback,
 * because it binds the views, adapter and progress dialog those callbacks use.
 */
package cn.zalmerix.hellomusic.ui.fragment

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.zalmerix.hellomusic.R
import cn.zalmerix.hellomusic.ad.AdManagement
import cn.zalmerix.hellomusic.base.BaseFragment
import cn.zalmerix.hellomusic.bean.YoutubeClassify
import cn.zalmerix.hellomusic.ui.YoutubePlayerActivity
import cn.zalmerix.hellomusic.ui.adapter.YoutubeClassifyAdapter
import cn.zalmerix.hellomusic.ui.presenter.ClassifyPresenter
import cn.zalmerix.hellomusic.ui.ui.ClassifyFragmentUI
import cn.zalmerix.hellomusic.ui.view.ClassifyView
import cn.zalmerix.hellomusic.utils.SharedPreferencesManager

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.textColorResource

class ClassifyFragment : BaseFragment<ClassifyPresenter, ClassifyView>(), ClassifyView {

    /**
     * Sections in display order; the first element of each is its header entry, used both for
     * matching clicks and for toolbar titles.
     */
    private val data = ArrayList<ArrayList<YoutubeClassify>>()
    /**
     * Concatenation of data in order, so an adapter position maps back to a section by summing
     * section sizes.
     */
    private val list = ArrayList<YoutubeClassify>()
    private lateinit var recycler: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var adapter: YoutubeClassifyAdapter
    private lateinit var toolbar: Toolbar
    private lateinit var top: TextView
    private lateinit var layoutManager: GridLayoutManager
    /**
     * Index into data of the section last toggled by a header click; onItemData appends there.
     */
    private var sectionIndex: Int = 0
    /**
     * Region codes sent with the first load and with every pull-to-refresh.
     */
    private val types = ArrayList<String>()
    private lateinit var progressDialog: ProgressDialog

    override fun startLoad() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Dismisses the dialog that initData shows and ends the refresh spinner, so the first load and
     * refreshes both finish here.
     */
    override fun onData(data: ArrayList<ArrayList<YoutubeClassify>>) {
        progressDialog.dismiss()
        this.data.clear()
        list.clear()
        this.data.addAll(data)
        for (section in data) {
            list.addAll(section)
        }
        adapter.notifyDataSetChanged()
        swipeRefreshLayout.isRefreshing = false
    }

    /**
     * Appends the fetched items to the section chosen by the last header click. sectionIndex must
     * already point at that section.
     */
    override fun onItemData(data: ArrayList<YoutubeClassify>) {
        for (item in data) {
            // Each fetched entry becomes a new entry built with false and an empty string, keeping
            // only its t payload.
            val yItem = YoutubeClassify(false, "")
            yItem.t = item.t
            this.data[sectionIndex].add(yItem)
        }
        list.clear()
        for (section in this.data) {
            list.addAll(section)
        }
        adapter.notifyDataSetChanged()
    }

    override fun createPresenter(): ClassifyPresenter {
        return ClassifyPresenter()
    }

    override fun setToolbar(): View? {
        return toolbar
    }

    override fun setLayoutColor() {
        // A stored color of 0 uses the title color resource; any other value gives white text.
        if (SharedPreferencesManager.color == 0) {
            top.textColorResource = R.color.toolbar_title_text_color
        } else {
            top.setTextColor(Color.WHITE)
        }
    }

    override fun createView(): View {
        return ClassifyFragmentUI().createView(AnkoContext.create(activity, this))
    }

    override fun initData() {
        // The casts throw if view is null or an id finds no view, so this needs the view from
        // createView to exist.
        top = view?.findViewById(65591) as TextView
        toolbar = view?.findViewById(65590) as Toolbar
        // View elevation is only available from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.elevation = 15f
        }
        recycler = view?.findViewById(65584) as RecyclerView
        swipeRefreshLayout = view?.findViewById(65585) as SwipeRefreshLayout
        // Pull-to-refresh reloads every section; onData then clears the spinner.
        swipeRefreshLayout.setOnRefreshListener({
            presenter?.getClassifyData(types)
        })

        types.add("IN")
        types.add("BR")
        types.add("FR")
        types.add("HK")
        types.add("TW")
        types.add("SG")
        types.add("JP")
        types.add("MY")
        types.add("ID")
        types.add("KR")
        adapter = YoutubeClassifyAdapter(activity, list)
        layoutManager = GridLayoutManager(activity, 3)
        recycler.layoutManager = layoutManager
        recycler.adapter = adapter
        // Child clicks are routed by the clicked view's id: the header button toggles a section,
        // the image opens the player.
        adapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { baseQuickAdapter, view, position ->
            when (view.id) {
                R.id.item_classify_header_btn -> {
                    AdManagement.getAdByInterstitialOnClassify()
                    var isLoad = true
                    // The clicked entry is matched against each section's first entry; a matching
                    // section with fewer than 7 entries sets isLoad to false and nothing changes.
                    data.forEach {
                        if (it[0] == list[position]) {
                            if (it.size >= 7) {
                                sectionIndex = data.indexOf(it)
                                it[0].isClick = !it[0].isClick
                            } else {
                                isLoad = false
                            }
                        }
                    }
                    if (isLoad) {
                        // On expanding, the arrow image changes and more entries are requested for
                        // this header, which arrive later through onItemData.
                        if (data[sectionIndex][0].isClick) {
                            Glide.with(view)
                                    .load(R.mipmap.down1)
                                    .into(view as ImageView)
                            presenter?.getClassifyItemData(data[sectionIndex][0].header)
                        } else {
                            Glide.with(view)
                                    .load(R.mipmap.up1)
                                    .into(view as ImageView)
                            // On collapsing, the section is replaced by a copy of its first 7
                            // entries; a header plus 20 items becomes the header plus 6 items.
                            val ls = ArrayList<YoutubeClassify>()
                            ls.addAll(data[sectionIndex].subList(0, 7))
                            data.removeAt(sectionIndex)
                            data.add(sectionIndex, ls)
                        }
                        list.clear()
                        for (section in data) {
                            list.addAll(section)
                        }
                        baseQuickAdapter.notifyDataSetChanged()
                    }
                }
                // Opens the player with the id, title and channel title of the clicked entry.
                R.id.item_classify_img -> {
                    AdManagement.getAdByInterstitialOnMainClassify()
                    startActivity(Intent(act, YoutubePlayerActivity::class.java)
                            .putExtra("id", list[position].t.id)
                            .putExtra("title", list[position].t.snippet.title)
                            .putExtra("sub", list[position].t.snippet.channelTitle))
                }
            }
        }

        // Downward scrolling shows the top button and reports true to callBackValue; the toolbar
        // title follows the section at the first visible row.
        val callBack = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                callBackValue.SendMessageValue(dy > 0)
                top.visibility = if (dy > 0) View.VISIBLE else View.GONE
                val position = layoutManager.findFirstVisibleItemPosition()
                if (position >= 0) {
                    // Scrolling down, the title changes only when a header is first visible.
                    if (dy > 0) {
                        if (list[position].isHeader) {
                            toolbar.title = list[position].header
                        }
                    } else {
                        if (!list[position].isHeader) {
                            // Scrolling up over an item, cumulative section sizes locate its
                            // section: with sizes 7 and 7, position 9 is not below 7 but is below
                            // 14, so the second header is used. The return skips the home-title
                            // check.
                            var index = 0
                            for ((i, section) in data.withIndex()) {
                                index += section.size
                                if (position < index) {
                                    toolbar.title = data[i][0].header
                                    return
                                }
                            }
                        }
                    }
                }
                // When the first child sits at y 0 and is row 0, the list is at its very top and
                // the title resets to the home string.
                val view = recyclerView.getChildAt(0)
                if (view.y == 0f && position == 0) {
                    toolbar.title = getString(R.string.main_bar_home)
                }
            }
        }
        recycler.addOnScrollListener(callBack)
        presenter?.getClassifyData(types)

        // Tapping the top button scrolls smoothly back to the first row.
        top.setOnClickListener {
            AdManagement.getAdByInterstitialOnClassify()
            recycler.smoothScrollToPosition(0)
        }

        // Stays up until the first onData call dismisses it.
        progressDialog = ProgressDialog(context)
        progressDialog.setMessage("Loading...")
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progressDialog.show()

        AdManagement.getAdByBannerOnClassify(view?.findViewById(131072) as LinearLayout)
    }
}
