/*
 * Binds YouTube Item entries to item_recommend rows, matching YoutubeSearchAdapter except for the
 * element type. It shows the high thumbnail via Glide, puts the video title and channel title in
 * the name and singer fields, and registers a more button for child clicks.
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

import java.util.ArrayList

class YoutubeVideoAdapter(context: Context, list: ArrayList<Item>) : BaseQuickAdapter<Item, BaseViewHolder>(R.layout.item_recommend, list) {

    private val context = context

    override fun convert(helper: BaseViewHolder, item: Item) {
        // A null or empty thumbnail URL skips the Glide call entirely instead of loading the
        // default cover.
        if (!TextUtils.isEmpty(item.snippet.thumbnails.high.url))
            Glide.with(context).load(item.snippet.thumbnails.high.url).into(helper.getView<ImageView>(R.id.item_recommend_song_img))
        helper.setText(R.id.item_recommend_song_name, item.snippet.title)
        helper.setText(R.id.item_recommend_song_singer, item.snippet.channelTitle)
        helper.addOnClickListener(R.id.item_recommend_song_more)
    }
}
