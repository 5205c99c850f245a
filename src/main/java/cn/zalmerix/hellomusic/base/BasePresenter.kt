/*
 * Holds the view weakly; attachView must run before view or detachView, and view is null after
 * detachView.
 */
package cn.zalmerix.hellomusic.base

import java.lang.ref.WeakReference

abstract class BasePresenter<V : BaseInterface> {

    lateinit var weakReference: WeakReference<V>

    fun attachView(view: V) {
        weakReference = WeakReference<V>(view)
    }

    fun detachView() {
        weakReference.clear()
    }

    //视图
    val view: V?
        get() = weakReference.get()

}
