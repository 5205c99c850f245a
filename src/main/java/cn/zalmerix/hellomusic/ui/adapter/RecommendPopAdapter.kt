/*
 * Binds Music items to item_recommend_center rows, a layout shared with
 * YoutubeRecommentPopAdapter, showing a Glide-loaded cover plus name and singer text. Unlike
 * RecommendAdapter, it registers no child-click view.
 */
package cn.zalmerix.hellomusic.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView

import cn.zalmerix.hellomusic.R
import cn.zalmerix.hellomusic.bean.Music

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class RecommendPopAdapter(context: Context, list: List<Music>) : BaseQuickAdapter<Music, BaseViewHolder>(R.layout.item_recommend_center, list) {

    private val context = context

    override fun convert(helper: BaseViewHolder, item: Music) {
        // A null or empty imgUrl gets the default cover.
        if (!TextUtils.isEmpty(item.imgUrl))
            Glide.with(context).load(item.imgUrl).into(helper.getView<ImageView>(R.id.item_recommend_cent_img))
        else
            Glide.with(context).load(R.mipmap.music_img).into(helper.getView<ImageView>(R.id.item_recommend_cent_img))
        helper.setText(R.id.item_recommend_cent_name, item.name)
        // The singer value goes into the author text view unchanged.
        helper.setText(R.id.item_recommend_cent_author, item.singer)
    }
}
