/*
 * Sends a feedback title, text and image files for the stored user and reports a single success
 * flag to the view.
 */
package cn.zalmerix.hellomusic.ui.presenter

import cn.zalmerix.hellomusic.base.BasePresenter
import cn.zalmerix.hellomusic.ui.model.FeedbackModel
import cn.zalmerix.hellomusic.ui.view.FeedbackView
import cn.zalmerix.hellomusic.utils.SharedPreferencesManager
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

//意见反馈
class FeedbackPresenter : BasePresenter<FeedbackView>() {

    val model = FeedbackModel()

    public fun sendFeedback(title:String,content:String, images:List<String>){
        val parts = ArrayList<MultipartBody.Part>()
        for (path in images) {
            val file = File(path)
            val body= RequestBody.create(MediaType.parse("multipart/form-data"), file)
            // Each image becomes its own part under the same form name "file" and keeps the file's
            // own name; an empty list sends no parts.
            parts.add(MultipartBody.Part.createFormData("file", file.name, body))
        }
        model.sendFeedback(SharedPreferencesManager.userInfo.data.id,title,content,parts,{
            // Only a response code of 0 counts as success; other codes and request errors both
            // report false.
            if (it.code.toInt() ==0){
                view?.onFeedback(true)
            }else{
                view?.onFeedback(false)
            }
        },{
            view?.onFeedback(false)
        })
    }

}
