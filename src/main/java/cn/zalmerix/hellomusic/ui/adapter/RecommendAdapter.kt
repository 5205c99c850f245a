/*
 * Binds recommended Music items to item_recommend rows, showing a Glide-loaded cover that falls
 * back to the bundled default image, plus the name and singer text. A more button is registered so
 * its taps reach the base adapter's child-click listener.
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

import java.util.ArrayList

class RecommendAdapter(context: Context, list: ArrayList<Music>) : BaseQuickAdapter<Music, BaseViewHolder>(R.layout.item_recommend, list) {

    private val context = context

    override fun convert(helper: BaseViewHolder, item: Music) {
        // TextUtils.isEmpty treats null and "" alike, so a row without a URL gets the default cover.
        if (!TextUtils.isEmpty(item.imgUrl))
            Glide.with(context).load(item.imgUrl).into(helper.getView<ImageView>(R.id.item_recommend_song_img))
        else
            Glide.with(context).load(R.mipmap.music_img).into(helper.getView<ImageView>(R.id.item_recommend_song_img))
        helper.setText(R.id.item_recommend_song_name, item.name)
        // Unlike the local-music list, the singer is shown exactly as given, with no filtering of
        // "unknown" values.
        helper.setText(R.id.item_recommend_song_singer, item.singer)
        helper.addOnClickListener(R.id.item_recommend_song_more)
    }
}
