package cn.zalmerix.hellomusic.ui.model

import cn.zalmerix.hellomusic.bean.Music
import cn.zalmerix.hellomusic.bean.ResultData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CollectionModel {
    fun getData(userId: String, limit: Int, offset: Int, success: (ResultData<Music>) -> Unit, fail: (String) -> Unit){
        // Paging follows limit and offset as passed; a fresh service proxy is built on every
        // call.
        val service = RetrofitObj.getObj().create(ApiService::class.java)
        service.postFavorite(userId, limit, offset).enqueue(object : Callback<ResultData<Music>> {
            override fun onFailure(call: Call<ResultData<Music>>?, t: Throwable?) {
                fail(t.toString())
            }

            // Non-2xx replies come here too, with a null body, and go to fail; only a non-null body
            // reaches success.
            override fun onResponse(call: Call<ResultData<Music>>?, response: Response<ResultData<Music>>) {
                val body = response.body()
                if (body != null) success(body) else fail(response.toString())
            }
        })
    }
}
