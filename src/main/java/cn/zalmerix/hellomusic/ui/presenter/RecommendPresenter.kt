/*
 * Fetches one page of most popular videos for the US region from the YouTube Data API and passes
 * the parsed result to the recommend view unchanged.
 */
package cn.zalmerix.hellomusic.ui.presenter

import cn.zalmerix.hellomusic.base.BasePresenter
import cn.zalmerix.hellomusic.bean.YoutubeVideoData
import cn.zalmerix.hellomusic.ui.model.HttpRequestModel
import cn.zalmerix.hellomusic.ui.view.RecommendView
import cn.zalmerix.hellomusic.utils.LogUtils
import com.google.gson.Gson
import com.lzy.okgo.model.HttpParams

class RecommendPresenter : BasePresenter<RecommendView>() {
    fun getRecommendData(){
        val params = HttpParams()
        params.put("part", "snippet")
        params.put("videoCategoryId", 10)
        params.put("regionCode", "US")
        params.put("chart", "mostPopular")
        params.put("key", "YOUR_YOUTUBE_API_KEY")
        // One request returns at most 32 videos.
        params.put("maxResults", 32)
        // The error and finish callbacks are empty, so a failed request makes no call to the view.
        HttpRequestModel().get("https://www.googleapis.com/youtube/v3/videos", params, "mostPopular", {
            LogUtils.d("videos", it)
            val data = Gson().fromJson(it, YoutubeVideoData::class.java)
            view?.onRecommendData(data)
        }, { }, { })
    }
}
