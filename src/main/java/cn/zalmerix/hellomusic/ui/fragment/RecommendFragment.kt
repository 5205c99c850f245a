/*
 * Shows recommended videos as a banner carousel, a three-column popular grid and a scrolling list,
 * all filled from one YoutubeVideoData response. initData builds the views, attaches both headers
 * to the main list adapter, wires clicks and pull-to-refresh, then requests data behind a spinner.
 * The response arrives in onRecommendData, which slices items into fixed ranges: 0–5 for the
 * banner, 6–11 for the grid and 12–31 for the list. Each click path maps its position back into
 * that same items list by offset, requests an interstitial ad and opens YoutubePlayerActivity with
 * id, title and sub extras.
 */
package cn.zalmerix.hellomusic.ui.fragment

import android.app.ProgressDialog
import android.content.Intent
import android.os.Build
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.LinearLayout

import cn.zalmerix.hellomusic.ad.AdManagement
import cn.zalmerix.hellomusic.base.BaseFragment
import cn.zalmerix.hellomusic.bean.YoutubeVideoData
import cn.zalmerix.hellomusic.ui.YoutubePlayerActivity
import cn.zalmerix.hellomusic.ui.adapter.YoutubeRecommentPopAdapter
import cn.zalmerix.hellomusic.ui.adapter.YoutubeVideoAdapter
import cn.zalmerix.hellomusic.ui.presenter.RecommendPresenter
import cn.zalmerix.hellomusic.ui.ui.RecommendBannerHeader
import cn.zalmerix.hellomusic.ui.ui.RecommendFragmentUI
import cn.zalmerix.hellomusic.ui.ui.RecommendPopHeader
import cn.zalmerix.hellomusic.ui.view.RecommendView
import cn.zalmerix.hellomusic.utils.GlideImageLoader

import com.chad.library.adapter.base.BaseQuickAdapter
import com.youth.banner.Banner

import org.jetbrains.anko.AnkoContext

class RecommendFragment : BaseFragment<RecommendPresenter, RecommendView>(), RecommendView, BaseQuickAdapter.OnItemClickListener {

    private lateinit var banner: Banner
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var toolbar: Toolbar
    private lateinit var popRecyclerView: RecyclerView

    /**
     * Holds the last response. Every click handler reads it, so a click before onRecommendData has
     * run reads an uninitialized lateinit and throws.
     */
    private lateinit var youtubeVideoData: YoutubeVideoData
    private lateinit var progressDialog: ProgressDialog
    private lateinit var adapter: YoutubeVideoAdapter
    private lateinit var popAdapter: YoutubeRecommentPopAdapter

    /**
     * Stays empty. The banner is started with it and gets real thumbnail URLs only through update
     * in onRecommendData.
     */
    private val paths: ArrayList<String> = ArrayList()

    override fun createPresenter(): RecommendPresenter {
        return RecommendPresenter()
    }

    override fun setToolbar(): View {
        return toolbar
    }

    override fun setLayoutColor() {

    }

    override fun createView(): View {
        return RecommendFragmentUI().createView(AnkoContext.create(activity, this))
    }

    /**
     * Must run once the fragment view exists. Each lookup goes through view?, and casting a null
     * result to a non-null view type throws.
     */
    override fun initData() {
        toolbar = view?.findViewById<View>(65796) as Toolbar
        // setElevation exists only from API 21, so older devices keep a flat toolbar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.elevation = 15F
        }

        swipeRefreshLayout = view?.findViewById<View>(65795) as SwipeRefreshLayout
        // A pull repeats the same request. onRecommendData then clears the refreshing flag and
        // replaces all three sections.
        swipeRefreshLayout.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            presenter?.getRecommendData()
        })
        recyclerView = view?.findViewById<View>(65792) as RecyclerView

        adapter = YoutubeVideoAdapter(activity, ArrayList())
        adapter.setOnItemClickListener(this)
        popAdapter = YoutubeRecommentPopAdapter(activity, ArrayList())

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A positive dy sends true. Zero or negative sends false. callBackValue must
                // already be set, or the lateinit read throws on the first scroll.
                if (dy > 0) {
                    callBackValue.SendMessageValue(true)
                } else {
                    callBackValue.SendMessageValue(false)
                }
            }
        })

        val bannerHeader = RecommendBannerHeader().createView(AnkoContext.create(activity, this))
        val popHeader = RecommendPopHeader().createView(AnkoContext.create(activity, this))

        // Headers are added in this order, so the banner sits above the popular grid and both
        // scroll with the list.
        adapter.addHeaderView(bannerHeader)
        adapter.addHeaderView(popHeader)

        banner = bannerHeader.findViewById<View>(65793) as Banner
        banner.setImageLoader(GlideImageLoader())
                .setImages(paths)
                .start()

        // it is the banner page index. It equals the item index because the banner shows items 0
        // to 5.
        banner.setOnBannerListener {
            AdManagement.getAdByInterstitialOnMainRecommend()
            startActivity(Intent(act,YoutubePlayerActivity::class.java).putExtra("id",youtubeVideoData.items[it].id).putExtra("title",youtubeVideoData.items[it].snippet.title)
                    .putExtra("sub",youtubeVideoData.items[it].snippet.channelTitle))
        }

        popRecyclerView = popHeader.findViewById<View>(65794) as RecyclerView
        // Three columns lay out the six popular items as two rows of three.
        val gridLayoutManager: GridLayoutManager = GridLayoutManager(context, 3)
        popRecyclerView.layoutManager = gridLayoutManager
        popRecyclerView.adapter = popAdapter
        popAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                AdManagement.getAdByInterstitialOnMainRecommend()
                // popular items follow the six banner items
                startActivity(Intent(act,YoutubePlayerActivity::class.java).putExtra("id",youtubeVideoData.items[position+6].id).putExtra("title",youtubeVideoData.items[position+6].snippet.title)
                        .putExtra("sub",youtubeVideoData.items[position+6].snippet.channelTitle))
            }

        })

        presenter?.getRecommendData()

        progressDialog = ProgressDialog(context)
        progressDialog.setMessage("Loading...")
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progressDialog.show()

        // One ad container sits in the fragment view and two sit inside the popular header.
        AdManagement.getAdByBannerOnRecommend(view?.findViewById<View>(131072) as LinearLayout)
        AdManagement.getAdByBannerOnRecommend1(popHeader.findViewById<View>(131073) as LinearLayout)
        AdManagement.getAdByBannerOnRecommend2(popHeader.findViewById<View>(131074) as LinearLayout)
    }

    /**
     * data.items needs at least 32 entries, because the loop reads 0 to 5 and the last subList
     * ends at 32. A shorter list throws partway through, after the spinner and the refresh state
     * have already been reset.
     */
    override fun onRecommendData(data: YoutubeVideoData) {
        progressDialog.dismiss()
        swipeRefreshLayout.isRefreshing = false
        youtubeVideoData = data
        val bannerUrls: ArrayList<String> = ArrayList()
        for (i in 0 until 6) {
            bannerUrls.add(data.items[i].snippet.thumbnails.high.url)
        }
        banner.update(bannerUrls)
        popAdapter.setNewData(data.items.subList(6, 12))
        adapter.setNewData(data.items.subList(12, 32))
    }

    /**
     * Example: list position 0 opens items[12], and position 19, the last of the 20 list rows,
     * opens items[31].
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        AdManagement.getAdByInterstitialOnMainRecommend()
        // list items start after the banner and popular items
        startActivity(Intent(act,YoutubePlayerActivity::class.java).putExtra("id",youtubeVideoData.items[position+12].id)
                .putExtra("title",youtubeVideoData.items[position+12].snippet.title).putExtra("sub",youtubeVideoData.items[position+12].snippet.channelTitle))
    }

    override fun startLoad() {

    }
}
