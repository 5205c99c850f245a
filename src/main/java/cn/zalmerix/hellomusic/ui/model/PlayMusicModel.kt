package cn.zalmerix.hellomusic.ui.model

import cn.zalmerix.hellomusic.bean.Collection
import cn.zalmerix.hellomusic.utils.LogUtils
import cn.zalmerix.hellomusic.utils.SharedPreferencesManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PlayMusicModel {
    /**
     * 歌曲收藏
     */
    fun setCollection(musicId: String, success: (collection: Collection) -> Unit, fail: (String) -> Unit) {
        val service = RetrofitObj.getObj().create(ApiService::class.java)
        // The user id comes from stored user info at call time, not from a parameter.
        service.postCollection(SharedPreferencesManager.userInfo.data.id, musicId).enqueue(object : Callback<Collection> {
            override fun onFailure(call: Call<Collection>?, t: Throwable?) {
                fail(t.toString())
            }

            override fun onResponse(call: Call<Collection>?, response: Response<Collection>) {
                // The whole response object is logged under new_music before the body is handed
                // on; a null body on a non-2xx reply goes to fail.
                LogUtils.d("new_music", response)
                val body = response.body()
                if (body != null) success(body) else fail(response.toString())
            }
        })
    }
}
