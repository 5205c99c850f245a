/*
 * Shows a floating overlay for as long as the service runs: onCreate inflates the recommend item
 * layout and adds it to the window manager, and onDestroy removes that same view. The manager and
 * layout fields are set only in createFloatView, so onDestroy relies on onCreate having run first.
 */
package cn.zalmerix.hellomusic.service

import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.IBinder
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.LinearLayout
import cn.zalmerix.hellomusic.R

/**
 * 悬浮窗服務
 */
class FloatWindowService : Service() {

    private lateinit var params: WindowManager.LayoutParams
    private lateinit var manager: WindowManager
    private lateinit var floatLayout: LinearLayout

    /**
     * Returning null means the service can be started but not bound.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        createFloatView()
    }

    override fun onDestroy() {
        super.onDestroy()
        manager.removeView(floatLayout)
    }

    /**
     * 创建悬浮窗
     */
    @SuppressLint("InflateParams")
    private fun createFloatView() {
        params = WindowManager.LayoutParams()
        manager = application.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        params.type = WindowManager.LayoutParams.TYPE_PHONE
        params.format = PixelFormat.RGBA_8888
        // FLAG_NOT_FOCUSABLE lets key input pass to the window behind the overlay.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        params.x = 0
        params.y = 0
        params.width = 521
        params.height = 250
        val layoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The root is null because the window manager, not a parent view, holds the overlay; the
        // cast needs the layout's root to be a LinearLayout.
        floatLayout = layoutInflater.inflate(R.layout.item_recommend, null) as LinearLayout
        manager.addView(floatLayout, params)
    }
}
