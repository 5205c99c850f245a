/*
 * Runs the splash flow through a fixed order of calls. create builds the layout, asks the
 * presenter for the index data, starts the countdown and requests an interstitial ad whose
 * callback does nothing. The presenter answers through onIndex, which stores the index and
 * requests a login when no user id is saved. Only the Timer's onFinish sets isTimeOut and calls
 * startActivity, so the ad and the network calls never hold up or trigger navigation. destroy
 * cancels a countdown that is still running.
 */
package cn.zalmerix.hellomusic.ui

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.support.v7.widget.Toolbar
import android.widget.TextView

import cn.zalmerix.hellomusic.R
import cn.zalmerix.hellomusic.ad.AdManagement
import cn.zalmerix.hellomusic.base.BaseActivity
import cn.zalmerix.hellomusic.bean.IndexBean
import cn.zalmerix.hellomusic.ui.presenter.SplashPresenter
import cn.zalmerix.hellomusic.ui.ui.SplashActivityUI
import cn.zalmerix.hellomusic.ui.view.SplashView
import cn.zalmerix.hellomusic.utils.LogUtils
import cn.zalmerix.hellomusic.utils.SharedPreferencesManager
import cn.zalmerix.hellomusic.utils.StatusBarFull

import com.jaeger.library.StatusBarUtil

import org.jetbrains.anko.find
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

/**
 * Splash screen: shows an 11-second countdown, then opens GuidePagesActivity on the first start
 * (SharedPreferencesManager.openForTheFirstTime) or MainActivity, and closes itself.
 */
class SplashActivity: BaseActivity<SplashPresenter, SplashView>(), SplashView
{
    lateinit var countDownTimerTv: TextView
    // 100 * 110 = 11000 ms, so the first label reads 11000 / 1000 = 11.
    val millisInFuture : Long = 100 * 110
    // Also the divisor that turns the remaining milliseconds into whole seconds in onTick.
    val countDownIntercal : Long = 1 * 1000
    // Set only in Timer.onFinish, and startActivity returns early while it is false.
    var isTimeOut: Boolean = false
    var isLogin: Boolean = false
    private var timer: CountDownTimer? = null

    override fun createPresenter(): SplashPresenter = SplashPresenter()

    override fun create(savedInstanceState: Bundle?)
    {
        StatusBarFull.setStatusBarFullTransparent(this)
        // The layout must be set before find on the next lines, or the countdown view cannot be
        // found.
        SplashActivityUI().setContentView(this)
        StatusBarUtil.setColor(this, Color.WHITE)
        countDownTimerTv = find(R.id.count_down_time_tv)
        countDownTimerTv.textColor = Color.WHITE
        // The result comes back through onIndex.
        presenter.index()
        permission()
        AdManagement.getAdByInterstitialOnSplash(object : AdManagement.OnInterstitial
        {
            override fun onSuccess(any: Any?) { }

        })
    }

    private fun permission()
    {
        countDownTimerTv.text = String.format(resources.getString(R.string.splash_count_down_time, millisInFuture / 1000))
        // The timer runs 100 ms longer than millisInFuture and ticks once per second. Navigation
        // happens only in onFinish; a splash left before then cancels it in destroy.
        timer = Timer(millisInFuture + 100,countDownIntercal).start()
    }

    fun startActivity()
    {
        // Any call made before the countdown ends returns here without navigating.
        if (!isTimeOut) return
        if (SharedPreferencesManager.openForTheFirstTime) startActivity<GuidePagesActivity>()
        else startActivity<MainActivity>()
        // Finishing removes the splash, so Back from the next screen does not return to it.
        finish()
    }

    override fun destroy() { timer?.cancel() }

    override fun setLayoutColor() { }

    override fun setToolbar(): Toolbar? = null

    override fun onLogin()
    {
        isLogin = true
    }

    /**
     * 成功首页
     * @param index IndexBean
     */
    override fun onIndex(index: IndexBean)
    {
        LogUtils.d("index",index)
        SharedPreferencesManager.setIndex(index)
        // The login request goes out only when the stored user info has an empty id.
        if (SharedPreferencesManager.userInfo.data.id.isEmpty())
        {
            // Requests a login with the ANDROID_ID value as the device identifier.
            presenter.login(Settings.System.getString(contentResolver, Settings.Secure.ANDROID_ID))
        }
    }

    // It is an inner class so that its callbacks can reach countDownTimerTv, resources and the
    // activity's startActivity.
    inner class Timer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval)
    {
        override fun onTick(millisUntilFinished: Long)
        {
            // Integer division rounds down, so 10950 ms left shows as 10.
            countDownTimerTv.text = String.format(resources.getString(R.string.splash_count_down_time, millisUntilFinished / countDownIntercal))
        }

        override fun onFinish()
        {
            // The last tick can still show 1, so the label is set to 0 explicitly before
            // navigating.
            countDownTimerTv.text = String.format(resources.getString(R.string.splash_count_down_time, 0))
            isTimeOut = true
            startActivity()
        }
    }
}
