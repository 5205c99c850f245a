/*
 * Runs an OkGo GET that returns the raw string body. It adds a userId header from the stored user
 * info and tags the request with the caller's tag. success gets the body, and error gets the
 * exception's text. finish is called from onFinish, which runs when the request ends.
 */
package cn.zalmerix.hellomusic.ui.model

import cn.zalmerix.hellomusic.utils.SharedPreferencesManager
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class HttpRequestModel {
    /**
     * 采用GET获取数据
     */
    fun get(url: String, params: HttpParams, tag: String, success: (String) -> Unit, error: (String) -> Unit, finish: () -> Unit) {
        val headers = HttpHeaders()
        // The header is read on each call, so every request carries whichever user is stored at
        // that moment.
        headers.put("userId", SharedPreferencesManager.userInfo.data.id)
        OkGo.get<String>(url)
                .headers(headers)
                .params(params)
                .tag(tag)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>) {
                        success(response.body())
                    }

                    override fun onError(response: Response<String>) {
                        super.onError(response)
                        // The string template turns a null exception into the text null rather
                        // than throwing.
                        error("${response.exception}")
                    }

                    override fun onFinish() {
                        super.onFinish()
                        finish()
                    }
                })
    }
}
