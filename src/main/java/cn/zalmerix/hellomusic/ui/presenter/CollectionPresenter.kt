/*
 * Fetches the stored user's playlists and hands them to the view; a failed request sends an empty
 * list instead, so an attached view still gets a result.
 */
package cn.zalmerix.hellomusic.ui.presenter

import cn.zalmerix.hellomusic.base.BasePresenter
import cn.zalmerix.hellomusic.ui.model.CollectionModel
import cn.zalmerix.hellomusic.ui.view.CollectionView
import cn.zalmerix.hellomusic.utils.SharedPreferencesManager

//歌单列表
class CollectionPresenter : BasePresenter<CollectionView>() {

    val model =CollectionModel()

    fun getData(page: Int) {
        model.getData(SharedPreferencesManager.userInfo.data.id,15,0, {
            if (view != null) {
                view?.onData(it.data)
            }
        }, {
            if (view != null) {
                view?.onData(ArrayList())
            }
        })
    }

}
