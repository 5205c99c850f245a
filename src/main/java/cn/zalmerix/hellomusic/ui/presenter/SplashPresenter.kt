package cn.zalmerix.hellomusic.ui.presenter

import cn.zalmerix.hellomusic.BuildConfig
import cn.zalmerix.hellomusic.base.BasePresenter
import cn.zalmerix.hellomusic.ui.model.SplashModel
import cn.zalmerix.hellomusic.ui.view.SplashView
import cn.zalmerix.hellomusic.utils.LogUtils
import cn.zalmerix.hellomusic.utils.SharedPreferencesManager

//启动页
class SplashPresenter : BasePresenter<SplashView>() {

    val model = SplashModel()

    /**
     * Fetches the server index (ad switches, types); failures are only logged.
     */
    fun index() {
        model.getIndex(BuildConfig.APPLICATION_ID, BuildConfig.version, {
            view?.onIndex(it)
        }, {
            LogUtils.d("index", it)
        })
    }

    /**
     * Logs the device in and stores the returned user. A reply without a user, or a failure, is
     * only logged, so the next start tries again.
     */
    fun login(deviceNum: String) {
        model.getUserInfo(SharedPreferencesManager.userInfo.data.id, deviceNum, {
            if (it.data != null) {
                SharedPreferencesManager.userInfo = it
                view?.onLogin()
            } else {
                LogUtils.d("login", it)
            }
        }, {
            LogUtils.d("login", it)
        })
    }
}
