/*
 * Loads one section of popular videos per region code and hands the sections to the classify view.
 * getClassifyData clears the shared state and starts one request per type. Each response builds a
 * section headed by its type and adds it to allData, then sends the whole growing list to the view
 * again. Videos beyond a section's first six are kept in map under the type, and
 * getClassifyItemData reads them back, so that type's response must have arrived first.
 */
package cn.zalmerix.hellomusic.ui.presenter

import cn.zalmerix.hellomusic.base.BasePresenter
import cn.zalmerix.hellomusic.bean.YoutubeClassify
import cn.zalmerix.hellomusic.bean.YoutubeVideoData
import cn.zalmerix.hellomusic.ui.model.HttpRequestModel
import cn.zalmerix.hellomusic.ui.view.ClassifyView
import cn.zalmerix.hellomusic.utils.LogUtils
import com.google.gson.Gson
import com.lzy.okgo.model.HttpParams

//分类
class ClassifyPresenter : BasePresenter<ClassifyView>(){

    /**
     * Overflow videos keyed by region code; getValue throws NoSuchElementException for a type
     * whose response has not come back yet.
     */
    private var map = HashMap<String, ArrayList<YoutubeClassify>>()
    private val allData = ArrayList<ArrayList<YoutubeClassify>>()

    /**
     * The try only covers starting the requests, because each response is handled later in its own
     * callback.
     */
    fun getClassifyData(types:ArrayList<String>){
        try {
            allData.clear()
            map.clear()
            for (type in types) {
                getData(type)
            }
        }catch (e:Exception){e.printStackTrace()}
    }
    private fun getData(type:String){
        val params = HttpParams()
        params.put("part", "snippet")
        params.put("videoCategoryId", 10)
        params.put("regionCode", type)
        params.put("chart", "mostPopular")
        params.put("key", "YOUR_YOUTUBE_API_KEY")
        params.put("maxResults", 50)
        HttpRequestModel().get("https://www.googleapis.com/youtube/v3/videos", params, "mostPopular", {
            LogUtils.d("videos", it)
            val data = Gson().fromJson(it, YoutubeVideoData::class.java)
            val classify = ArrayList<YoutubeClassify>()
            val classifyItem = ArrayList<YoutubeClassify>()
            val header = YoutubeClassify(true, type)
            header.title = type
            classify.add(0,header)
            // header plus the first six videos go into the section, the rest are kept for the detail list
            for (itemData in data.items) {
                val item = YoutubeClassify(false, "1")
                item.t = itemData
                if (classify.size >=7){
                    classifyItem.add(item)
                }else{
                    classify.add(item)
                }
            }
            map[type] = classifyItem
            // Sections are appended in the order the responses arrive, which need not match the
            // order of types.
            allData.add(classify)
            view?.onData(allData)
        }, { }, { })
    }

    fun getClassifyItemData(type: String){
        view?.onItemData(map.getValue(type))
    }

}
