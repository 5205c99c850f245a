/*
 * Base fragment that pairs a presenter with the view and loads data only once the view exists and
 * the fragment is visible. onCreateView builds the view, attaches the presenter and registers on
 * EventBus, and onDestroyView reverses this. The isInit flag links the two routes into startLoad:
 * view creation and setUserVisibleHint. Theme handling follows BaseActivity but accepts any View
 * as the toolbar.
 */
package cn.zalmerix.hellomusic.base

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.zalmerix.hellomusic.R
import cn.zalmerix.hellomusic.bean.MessageEvent
import cn.zalmerix.hellomusic.contants.Contants
import cn.zalmerix.hellomusic.utils.SharedPreferencesManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.backgroundColor

abstract class BaseFragment<P : BasePresenter<V>, V : BaseInterface> : Fragment() {

    lateinit var callBackValue: CallBackValue
        private set

    var presenter: P? = null
        private set

    /**
     * True only between onCreateView and onDestroyView; guards startLoad.
     */
    var isInit: Boolean = false

    lateinit var act: Activity
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = createView()
        isInit = true
        // The presenter is kept across view recreation and created only on first use.
        if (this.presenter == null) {
            this.presenter = createPresenter()
        }
        presenter!!.attachView(this as V)

        // Runs before onActivityCreated, so startLoad can run before initData when the fragment is
        // already visible.
        isCanLoadData()

        EventBus.getDefault().register(this);
        return view
    }

    abstract fun createPresenter(): P

    abstract fun createView(): View

    abstract fun initData()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()

        onMessageEvent(MessageEvent(0))

    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        act = activity
        // The host activity must implement CallBackValue, otherwise this cast throws
        // ClassCastException.
        callBackValue = this.activity as CallBackValue
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // May be called before the view exists; isInit makes that a no-op, and each later call
        // with true starts another load.
        isCanLoadData()
    }

    private fun isCanLoadData() {
        if (!isInit) {
            return
        }

        if (userVisibleHint) {
            startLoad()
        }
    }

    abstract fun startLoad()

    override fun onDestroyView() {
        presenter!!.detachView()
        // Blocks loads from setUserVisibleHint until the view is recreated.
        isInit = false
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    interface CallBackValue {
        fun SendMessageValue(isPlayBar: Boolean)
    }

    @Subscribe
    fun onMessageEvent(messageEvent: MessageEvent) {
        val indexColor = SharedPreferencesManager.color

        if (indexColor == 0) {

            setToolbar()?.backgroundColor = -1

            // Only a Toolbar gets the title color; any other view just gets its background set.
            if (setToolbar() is Toolbar){
                (setToolbar() as Toolbar).setTitleTextColor(ContextCompat.getColor(activity,R.color.toolbar_title_text_color))
            }

        }else {
            if (setToolbar() is Toolbar){
                (setToolbar() as Toolbar).setTitleTextColor(Color.WHITE)
            }

            setToolbar()?.backgroundColor = ContextCompat.getColor(activity,Contants.colors[indexColor])

        }

        setLayoutColor()

    }

    abstract fun setLayoutColor()

    //设置toolbar
    abstract fun setToolbar(): View?

}
