package cn.zalmerix.hellomusic.ui.presenter

import cn.zalmerix.hellomusic.base.BasePresenter
import cn.zalmerix.hellomusic.bean.PageInfo
import cn.zalmerix.hellomusic.bean.YoutubeSearchData
import cn.zalmerix.hellomusic.ui.model.HttpRequestModel
import cn.zalmerix.hellomusic.ui.model.SearchModel
import cn.zalmerix.hellomusic.ui.view.SearchView
import cn.zalmerix.hellomusic.utils.LogUtils
import cn.zalmerix.hellomusic.utils.SharedPreferencesManager
import com.google.gson.Gson
import com.lzy.okgo.model.HttpParams

//搜索
class SearchPresenter : BasePresenter<SearchView>() {

    val model = SearchModel()

    /**
     * Token of the page after the last search result, used when a later page is asked for.
     */
    private var nextPageToken: String? = null

    /**
     * Fetches the hot keywords and stores them in searchHot, which SearchFragment shows on its
     * next start. Failures are only logged.
     */
    fun getSearchKey() {
        // First argument is the limit, second the offset.
        model.searchKey(15, 0, {
            if (it.data != null) {
                SharedPreferencesManager.searchHot = it.data
                view?.onSearchKey(it.data)
            }
        }, {
            LogUtils.d("searchKey", it)
        })
    }

    /**
     * Searches YouTube videos for keyword. Page 0 is the first page; a later page continues from
     * the previous reply's nextPageToken. On failure the view gets an empty result.
     */
    fun search(keyword: String, page: Int) {
        val params = HttpParams()
        params.put("part", "snippet")
        params.put("q", keyword)
        params.put("type", "video")
        params.put("maxResults", 20)
        params.put("key", "YOUR_YOUTUBE_API_KEY")
        nextPageToken?.let { if (page > 0) params.put("pageToken", it) }
        HttpRequestModel().get("https://www.googleapis.com/youtube/v3/search", params, "search", {
            LogUtils.d("search", it)
            val data = Gson().fromJson(it, YoutubeSearchData::class.java)
            nextPageToken = data.nextPageToken
            view?.onSearchData(data)
        }, {
            LogUtils.d("search", it)
            view?.onSearchData(YoutubeSearchData("", "", null, "", PageInfo(0, 0), arrayListOf()))
        }, { })
    }
}
