package cn.zalmerix.hellomusic.ui.model

import cn.zalmerix.hellomusic.bean.Feedback
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FeedbackModel {
    fun sendFeedback(userId: String, title: String, content: String, files: List<MultipartBody.Part>, success: (Feedback) -> Unit, fail: (String) -> Unit) {
        val service = RetrofitObj.getObj().create(ApiService::class.java)
        // files are sent as multipart parts; an empty list sends only userId, title and content.
        service.postFeedback(userId, title, content, files).enqueue(object : Callback<Feedback> {
            override fun onFailure(call: Call<Feedback>?, t: Throwable?) {
                fail(t.toString())
            }

            // Non-2xx replies come here too, with a null body, and go to fail; only a non-null body
            // reaches success.
            override fun onResponse(call: Call<Feedback>?, response: Response<Feedback>) {
                val body = response.body()
                if (body != null) success(body) else fail(response.toString())
            }

        })
    }
}
