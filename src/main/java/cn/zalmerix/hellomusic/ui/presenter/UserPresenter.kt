package cn.zalmerix.hellomusic.ui.presenter

import cn.zalmerix.hellomusic.base.BasePresenter
import cn.zalmerix.hellomusic.bean.UserInfo
import cn.zalmerix.hellomusic.ui.model.UserModel
import cn.zalmerix.hellomusic.ui.view.UserView
import cn.zalmerix.hellomusic.utils.LogUtils
import cn.zalmerix.hellomusic.utils.SharedPreferencesManager
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

//我的
class UserPresenter : BasePresenter<UserView>() {

    val model = UserModel()

    fun editNickname(name: String) {
        model.editNickname(SharedPreferencesManager.userInfo.data.id, name, {
            onUserInfo(it)
        }, {
            LogUtils.d("editNickname", it)
        })
    }

    /**
     * Uploads the image at path as one multipart part named file, as FeedbackPresenter does.
     */
    fun editAvatar(path: String) {
        val file = File(path)
        val body = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val part = MultipartBody.Part.createFormData("file", file.name, body)
        model.editAvatar(SharedPreferencesManager.userInfo.data.id, part, {
            onUserInfo(it)
        }, {
            LogUtils.d("editAvatar", it)
        })
    }

    /**
     * Stores a reply that carries the user and passes it to the view; anything else is only
     * logged.
     */
    private fun onUserInfo(info: UserInfo) {
        if (info.data != null) {
            SharedPreferencesManager.userInfo = info
            view?.onUserInfo(info)
        } else {
            LogUtils.d("userInfo", info)
        }
    }
}
