/*
 * Lists and clears the stored user's recently played tracks and passes the model's results to the
 * view.
 */
package cn.zalmerix.hellomusic.ui.presenter

import cn.zalmerix.hellomusic.base.BasePresenter
import cn.zalmerix.hellomusic.ui.model.RecentlyPlayedModel
import cn.zalmerix.hellomusic.ui.view.RecentlyPlayedView
import cn.zalmerix.hellomusic.utils.SharedPreferencesManager

//最近播放
class RecentlyPlayedPresenter : BasePresenter<RecentlyPlayedView>() {
    private val model = RecentlyPlayedModel()

    fun getData() {
        // Each call uses the fixed arguments 50 and 0; a failure sends an empty list, so the view
        // still gets a result.
        model.getData(SharedPreferencesManager.userInfo.data.id,50,0, {
           if (view != null) {
                view?.onData(it.data)
            }
        }, {
            if (view != null) {
                view?.onData(ArrayList())
            }
        })
    }

    fun cleanData(){
        // onClean receives true on success and false on failure.
        model.clean(SharedPreferencesManager.userInfo.data.id,{
            if (view != null) {
                view?.onClean(true)
            }
        },{
            if (view != null) {
                view?.onClean(false)
            }
        })
    }
}
