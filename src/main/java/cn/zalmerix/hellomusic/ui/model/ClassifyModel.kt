/*
 * Wraps two paged classify requests from ApiService and turns Retrofit's callback into separate
 * success and fail lambdas. Each method builds a new service from RetrofitObj and enqueues the
 * call, so the lambdas run later, not before the method returns. getClassifyList sends a list of
 * types and gets a ClassifyBean. getClassifyItemList sends a single type and gets Musics. Both
 * pass limit and offset through unchanged.
 */
package cn.zalmerix.hellomusic.ui.model

import cn.zalmerix.hellomusic.bean.ClassifyBean
import cn.zalmerix.hellomusic.bean.Musics
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ClassifyModel {

    /**
     * 获取分类List
     */
    fun getClassifyList(userId: String, types: ArrayList<String>, limit: Int, offset: Int, success: (ClassifyBean) -> Unit, fail: (String) -> Unit) {
        val service = RetrofitObj.getObj().create(ApiService::class.java)
        service.postClassifyList(userId, types, limit, offset).enqueue(object : Callback<ClassifyBean> {
            override fun onFailure(call: Call<ClassifyBean>?, t: Throwable?) {
                // t is nullable, so a null throwable reaches fail as the text null.
                fail(t.toString())
            }

            // onResponse also runs for non-2xx status codes, where body() is null; those go to fail,
            // so success is only reached with a non-null body.
            override fun onResponse(call: Call<ClassifyBean>?, response: Response<ClassifyBean>) {
                val body = response.body()
                if (body != null) success(body) else fail(response.toString())
            }
        })
    }

    /**
     * 获取分类List的详情数据
     */
    fun getClassifyItemList(userId: String, type: String, limit: Int, offset: Int, success: (Musics) -> Unit, fail: (String) -> Unit) {
        val service = RetrofitObj.getObj().create(ApiService::class.java)
        service.postClassifyItemList(userId, type, limit, offset).enqueue(object : Callback<Musics> {
            override fun onFailure(call: Call<Musics>?, t: Throwable?) {
                fail(t.toString())
            }

            override fun onResponse(call: Call<Musics>?, response: Response<Musics>) {
                val body = response.body()
                // This follows the same rule as getClassifyList: a reply without a body goes to
                // fail with the response's text.
                if (body != null) success(body) else fail(response.toString())
            }
        })
    }
}
