/*
 * Binds Setting items to item_setting tiles. Each tile has a check mark visible only when the item
 * is selected, a background taken from Contants.colors by the item's color index, and a width of
 * one third of the screen width.
 */
package cn.zalmerix.hellomusic.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import cn.zalmerix.hellomusic.R
import cn.zalmerix.hellomusic.bean.Setting
import cn.zalmerix.hellomusic.contants.Contants
import cn.zalmerix.hellomusic.widget.QMUIDisplayHelper

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SettingAdapter(context: Context, list: List<Setting>) : BaseQuickAdapter<Setting, BaseViewHolder>(R.layout.item_setting, list) {

    private val context = context

    override fun convert(helper: BaseViewHolder, item: Setting) {
        if (item.selected) helper.getView<ImageView>(R.id.item_setting_selected).visibility = View.VISIBLE
        else helper.getView<ImageView>(R.id.item_setting_selected).visibility = View.GONE
        // item.color is an index into Contants.colors, not a resource id itself, so an index
        // outside it throws when the row binds.
        helper.getView<RelativeLayout>(R.id.item_setting_layout).setBackgroundResource(Contants.colors[item.color])
        val linearLayout = helper.getView<LinearLayout>(R.id.item_setting_linear)
        val params = linearLayout.layoutParams
        // Integer division drops the remainder, so a screen width of 1080 gives 360 per tile and a
        // width of 1000 gives 333.
        params.width = QMUIDisplayHelper.getScreenWidth(context) / 3
        linearLayout.layoutParams = params
    }
}
