/*
 * Binds YouTube Item results to the item_recommend_center layout shared with RecommendPopAdapter,
 * showing the high thumbnail, the snippet title and the channel title.
 */
package cn.zalmerix.hellomusic.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView

import cn.zalmerix.hellomusic.R
import cn.zalmerix.hellomusic.bean.Item

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class YoutubeRecommentPopAdapter(context: Context, list: List<Item>) : BaseQuickAdapter<Item, BaseViewHolder>(R.layout.item_recommend_center, list) {

    private val context = context

    override fun convert(helper: BaseViewHolder, item: Item) {
        // With a null or empty URL nothing is loaded, and the ImageView is left as it is.
        if (!TextUtils.isEmpty(item.snippet.thumbnails.high.url))
            Glide.with(context).load(item.snippet.thumbnails.high.url).into(helper.getView<ImageView>(R.id.item_recommend_cent_img))
        helper.setText(R.id.item_recommend_cent_name, item.snippet.title)
        helper.setText(R.id.item_recommend_cent_author, item.snippet.channelTitle)
    }
}
