/*
 * Drives a search screen that sends a typed keyword to the presenter and shows the video results.
 * Submitting from the button or the keyboard saves the keyword to SharedPreferencesManager,
 * reloads the history list and calls presenter search with offset 0. Results come back through
 * onSearchData, which stores them in youtubeSearchData for later row clicks. Hot-keyword chips are
 * drawn from saved values first, then replaced by the presenter's list in onSearchKey. initData
 * must run before setToolbar or any click, because it assigns every lateinit view, the adapters
 * and the dialog.
 */
package cn.zalmerix.hellomusic.ui.fragment

import android.app.ProgressDialog
import android.content.Intent
import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import cn.zalmerix.hellomusic.R
import cn.zalmerix.hellomusic.ad.AdManagement
import cn.zalmerix.hellomusic.base.BaseFragment
import cn.zalmerix.hellomusic.bean.YoutubeSearchData
import cn.zalmerix.hellomusic.ui.YoutubePlayerActivity
import cn.zalmerix.hellomusic.ui.adapter.SearchAdapter
import cn.zalmerix.hellomusic.ui.adapter.YoutubeSearchAdapter
import cn.zalmerix.hellomusic.ui.presenter.SearchPresenter
import cn.zalmerix.hellomusic.ui.ui.ClassifyHeaderUI
import cn.zalmerix.hellomusic.ui.ui.SearchFragmentUI
import cn.zalmerix.hellomusic.ui.view.SearchView
import cn.zalmerix.hellomusic.utils.KeyboardChangeListener
import cn.zalmerix.hellomusic.utils.LogUtils
import cn.zalmerix.hellomusic.utils.SharedPreferencesManager
import cn.zalmerix.hellomusic.widget.tips.OnItemClick
import cn.zalmerix.hellomusic.widget.tips.SearchTipsGroupView

import com.chad.library.adapter.base.BaseQuickAdapter

import org.jetbrains.anko.AnkoContext

class SearchFragment : BaseFragment<SearchPresenter, SearchView>(), View.OnClickListener,
        SearchView, OnItemClick, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    private lateinit var imageView: ImageView
    private lateinit var editText: EditText
    private lateinit var floatLayout: SearchTipsGroupView
    private lateinit var recyclerView: RecyclerView
    /**
     * Holds the hot keywords without padding, in chip order, so a chip index from
     * onClick(position) maps back to the real text.
     */
    private var list: ArrayList<String> = ArrayList()
    private lateinit var adapter: SearchAdapter
    /**
     * The history list shown by adapter; click positions from adapter index into it, so it must
     * match what the adapter shows.
     */
    private lateinit var keywords: ArrayList<String>
    private lateinit var searchRecyclerView: RecyclerView
    private lateinit var searchAdapter: YoutubeSearchAdapter
    private lateinit var linearLayout: LinearLayout
    /**
     * Set only when a search returns at least one item; a result row click before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var youtubeSearchData: YoutubeSearchData
    private lateinit var progressDialog: ProgressDialog

    /**
     * Sets the history list up before initData, where setData first fills it.
     */
    init {
        keywords = ArrayList()
    }

    override fun createPresenter(): SearchPresenter {
        return SearchPresenter()
    }

    /**
     * Returns the bar found in initData, so calling this earlier throws
     * UninitializedPropertyAccessException.
     */
    override fun setToolbar(): View {
        return linearLayout
    }

    override fun createView(): View {
        return SearchFragmentUI().createView(AnkoContext.create(activity, this, false)).rootView
    }

    override fun startLoad() {

    }

    override fun initData() {
        // The cast is to a non-null type, so it throws if the fragment has no view yet.
        linearLayout = view?.findViewById<View>(R.id.layout_top) as LinearLayout
        // View.elevation exists only from API 21, so older devices get no shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            linearLayout.elevation = 15.0f
        }
        floatLayout = view?.findViewById<View>(R.id.float_layout) as SearchTipsGroupView
        recyclerView = view?.findViewById<View>(R.id.recycle_view) as RecyclerView
        imageView = view?.findViewById<View>(R.id.search_btn) as ImageView
        imageView.setOnClickListener(this)
        editText = view?.findViewById<View>(R.id.search_view) as EditText
        searchRecyclerView = view?.findViewById<View>(R.id.list_view) as RecyclerView
        searchRecyclerView.layoutManager = LinearLayoutManager(context)
        searchAdapter = YoutubeSearchAdapter(activity, arrayListOf())
        searchRecyclerView.adapter = searchAdapter
        // The header takes the first row of the result list, above the video items.
        searchAdapter.addHeaderView(ClassifyHeaderUI().createView(AnkoContext.create(activity, activity, false)))
        searchAdapter.setOnItemClickListener { adapter, view, position ->
            AdManagement.getAdByInterstitialOnMainSearch()
            // Passes the video id, title and channel title of the clicked item to the player, read
            // from the last stored result.
            startActivity(Intent(act, YoutubePlayerActivity::class.java).putExtra("id", youtubeSearchData.items[position].id.videoId).putExtra("title", youtubeSearchData.items[position].snippet.title).putExtra("sub", youtubeSearchData.items[position].snippet.channelTitle))
        }
        // Runs before adapter is created; it touches only the chip layout and the presenter.
        addItemToFloatLayout()
        adapter = SearchAdapter(ArrayList())
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        adapter.setOnItemChildClickListener(this)
        adapter.setOnItemClickListener(this)
        // Must follow the assignment of adapter, since setData hands the history to it.
        setData()
        // Reports keyboard visibility to the host; the hidden state is sent after a short delay
        KeyboardChangeListener(activity).setKeyBoardListener(object : KeyboardChangeListener.KeyBoardListener {
            override fun onKeyboardChange(isShow: Boolean, keyboardHeight: Int) {
                if (isShow) {
                    callBackValue.SendMessageValue(true)
                } else {
                    // A Handler built with no arguments uses this thread's looper; the hidden
                    // state is sent 5 ms later.
                    android.os.Handler().postDelayed({
                        callBackValue.SendMessageValue(false)
                    }, 5)
                }
            }
        })
        editText.addTextChangedListener(object : android.text.TextWatcher {
            override fun afterTextChanged(s: android.text.Editable) {
                LogUtils.d("count", s)
                // Clearing the box hides the results but keeps them in searchAdapter, so they
                // reappear after the next search.
                if (s.isEmpty()) {
                    if (searchRecyclerView.visibility == View.VISIBLE) {
                        searchRecyclerView.visibility = View.GONE
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        editText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Handles the IME search action or an Enter key event; returning true consumes it so
                // the editor takes no default action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                    // An empty box only shows a toast, yet the event is still consumed.
                    if (editText.text.isEmpty()) {
                        Toast.makeText(context, "请输入搜索关键词", Toast.LENGTH_SHORT).show()
                    } else {
                        SharedPreferencesManager.setSearchKeyword(editText.text.toString())
                        setData()
                        // This path shows no progress dialog and requests no interstitial ad,
                        // unlike the search button.
                        presenter?.search(editText.text.toString(), 0)
                    }
                    return true
                }
                return false
            }
        })
        searchRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Scrolling down (dy > 0) sends true; scrolling up or a zero delta sends false.
                if (dy > 0) {
                    callBackValue.SendMessageValue(true)
                } else {
                    callBackValue.SendMessageValue(false)
                }
            }
        })
        // The dialog is created after the listeners are registered, which is fine because they
        // fire only after initData returns.
        progressDialog = ProgressDialog(context)
        progressDialog.setMessage("Loading...")
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        AdManagement.getAdByBannerOnSearch(view?.findViewById<View>(R.id.frameContainer) as LinearLayout)
    }

    /**
     * Shows saved hot keywords at once, then asks the presenter for a fresh list that arrives in
     * onSearchKey.
     */
    private fun addItemToFloatLayout() {
        list.addAll(SharedPreferencesManager.searchHot)
        if (list.isNotEmpty()) {
            val items = ArrayList<String>()
            for (item in list) {
                // Keywords shorter than 3 characters are padded, e.g. "AB" becomes "  AB  " and "A"
                // "    A    ", so short tags get a wider chip.
                if (item.length < 2) {
                    items.add("    $item    ")
                } else if (item.length < 3) {
                    items.add("  $item  ")
                } else {
                    items.add(item)
                }
            }
            // This fragment gets chip taps through onClick(position).
            floatLayout.initViews(items, 3, this)
        }
        // With the safe call, nothing is requested if no presenter exists.
        presenter?.getSearchKey()
    }

    override fun setLayoutColor() {

    }

    /**
     * Replaces the chip texts with the presenter's list. Short items are padded with tabs here
     * rather than spaces, e.g. "A" gets four tabs on each side and "AB" two.
     */
    override fun onSearchKey(list: MutableList<String>) {
        this.list.clear()
        this.list.addAll(list)
        val items = ArrayList<String>()
        for (item in list) {
            if (item.length < 2) {
                items.add("\t\t\t\t$item\t\t\t\t")
            } else if (item.length < 3) {
                items.add("\t\t$item\t\t")
            } else {
                items.add(item)
            }
        }
        // Removes the old chips first so the new ones are not added next to them.
        floatLayout.removeAllViews()
        floatLayout.initViews(items, 3, this)
    }

    override fun onClick(position: Int) {
        // Fills the box with the unpadded keyword and does not start a search.
        editText.setText(list[position])
    }

    /**
     * Search button: an empty box only shows a toast. Otherwise it requests an ad, saves the
     * keyword, reloads the history, searches from offset 0 and shows the dialog that onSearchData
     * dismisses.
     */
    override fun onClick(v: View?) {
        if (editText.text.isEmpty()) {
            Toast.makeText(context, "请输入搜索关键词", Toast.LENGTH_SHORT).show()
        } else {
            AdManagement.getAdByInterstitialOnSearch()
            SharedPreferencesManager.setSearchKeyword(editText.text.toString())
            setData()
            presenter?.search(editText.text.toString(), 0)
            progressDialog.show()
        }
    }

    /**
     * A child view tap deletes that history keyword from preferences, then reloads the list so
     * positions match again.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        AdManagement.getAdByInterstitialOnMainSearch()
        SharedPreferencesManager.deleteSearchKeyword(keywords[position])
        setData()
    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Tapping a history row copies its keyword into the box without searching.
        editText.setText(keywords[position])
    }

    /**
     * Rebuilds the history from preferences each time, so the list always matches what is saved.
     */
    private fun setData() {
        keywords.clear()
        keywords.addAll(SharedPreferencesManager.getSearchKeyword())
        adapter.setNewData(keywords)
    }

    override fun onSearchData(bean: YoutubeSearchData) {
        // The dialog is dismissed even when the result is empty.
        progressDialog.dismiss()
        // An empty result leaves the previous results and youtubeSearchData unchanged, and the
        // list is not made visible.
        if (bean.items.isNotEmpty()) {
            youtubeSearchData = bean
            searchRecyclerView.visibility = View.VISIBLE
            searchAdapter.setNewData(bean.items)
        }
    }
}
