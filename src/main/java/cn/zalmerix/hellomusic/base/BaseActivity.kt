/*
 * Base activity that ties a presenter to the view and keeps the toolbar and status bar matched to
 * the saved theme color. onCreate creates the presenter and attaches this activity as its view
 * before calling create, so subclasses can use presenter there. onDestroy unregisters from
 * EventBus and detaches the presenter before calling destroy. Theme changes arrive as MessageEvent
 * posts, and the same handler also runs once at startup.
 */
package cn.zalmerix.hellomusic.base

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem

import cn.zalmerix.hellomusic.R
import cn.zalmerix.hellomusic.bean.MessageEvent
import cn.zalmerix.hellomusic.contants.Contants
import cn.zalmerix.hellomusic.utils.SharedPreferencesManager

import com.jaeger.library.StatusBarUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.backgroundColor

abstract class BaseActivity<P : BasePresenter<V>, V : BaseInterface> : AppCompatActivity(){

    lateinit var presenter : P
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil.setColor(this, ContextCompat.getColor(this,R.color.status_bar_color))

        EventBus.getDefault().register(this)
        presenter = createPresenter()
        // Unchecked cast: the subclass must itself implement V.
        presenter.attachView(this as V) //视图注入Presenter中
        create(savedInstanceState) //在presenter创建之后执行

        // Applies the current theme at once; the event's value is not read, because the handler
        // takes the index from SharedPreferencesManager.
        onMessageEvent(MessageEvent(0))

    }

    abstract fun createPresenter(): P

    abstract fun create(savedInstanceState: Bundle?)

    abstract fun setToolbar(): Toolbar?

    abstract fun setLayoutColor()

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        presenter.detachView()
        destroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            else -> {
            }
        }
        // Every item is reported as handled, not only home.
        return true
    }

    abstract override fun destroy()

    @Subscribe
    fun onMessageEvent(messageEvent: MessageEvent) {
        val indexColor = SharedPreferencesManager.color
        // Index 0 is the default light look: -1 is 0xFFFFFFFF, opaque white, with a dark title and
        // black back icon. Any other index picks a color resource from Contants.colors, so it must
        // be within that array's range.
        if (indexColor == 0) {
            setToolbar()?.backgroundColor = -1
            setToolbar()?.setTitleTextColor(ContextCompat.getColor(this,R.color.toolbar_title_text_color))
            setToolbar()?.setNavigationIcon(ContextCompat.getDrawable(this,R.mipmap.back_black))
            StatusBarUtil.setColor(this, ContextCompat.getColor(this,R.color.status_bar_color)) //通知栏背景色
        }else {
            setToolbar()?.setTitleTextColor(Color.WHITE)
            setToolbar()?.setNavigationIcon(ContextCompat.getDrawable(this,R.mipmap.back))
            setToolbar()?.backgroundColor = ContextCompat.getColor(this,Contants.colors[indexColor])

            StatusBarUtil.setColor(this, ContextCompat.getColor(this,Contants.colors[indexColor])) //通知栏背景色
        }

        // Runs in both branches, even when setToolbar returns null, so subclasses restyle their
        // own views here.
        setLayoutColor()

    }
}
