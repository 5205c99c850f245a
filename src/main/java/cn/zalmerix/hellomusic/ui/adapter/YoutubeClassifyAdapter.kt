/*
 * Binds a sectioned list of YoutubeClassify entries. Header rows use item_classify_header and
 * carry a section text, a title, an arrow icon chosen by isClick and, past position 0, a banner
 * ad. Content rows use item_classify and show a video's high thumbnail, title and channel. Both
 * the header arrow and the content image are registered as child-click views, so the caller
 * decides what tapping them does.
 */
package cn.zalmerix.hellomusic.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import cn.zalmerix.hellomusic.R
import cn.zalmerix.hellomusic.ad.AdManagement
import cn.zalmerix.hellomusic.bean.YoutubeClassify

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class YoutubeClassifyAdapter(context: Context, list: List<YoutubeClassify>) : BaseSectionQuickAdapter<YoutubeClassify, BaseViewHolder>(R.layout.item_classify, R.layout.item_classify_header, list) {

    val context = context

    override fun convertHead(helper: BaseViewHolder, item: YoutubeClassify) {
        val layout = helper.getView<LinearLayout>(R.id.item_classify_header_ad)
        // Every header except the one at adapter position 0 gets a banner ad in a shown container;
        // at position 0 the ad container is emptied and hidden.
        if (helper.getPosition() != 0) {
            layout.visibility = View.VISIBLE
            AdManagement.getAdByBannerOnClassifyItem(layout)
        } else {
            // Header views are recycled, so a view that earlier held an ad has it cleared here
            // before being hidden.
            layout.removeAllViews()
            layout.visibility = View.GONE
        }
        helper.addOnClickListener(R.id.item_classify_header_btn)
        // The arrow is reloaded from isClick on every bind, so flipping that flag and refreshing
        // the row changes the icon: down1 when the flag is set, up1 otherwise.
        if (item.isClick) Glide.with(context).load(R.mipmap.down1).into(helper.getView<ImageView>(R.id.item_classify_header_btn))
        else Glide.with(context).load(R.mipmap.up1).into(helper.getView<ImageView>(R.id.item_classify_header_btn))
        helper.setText(R.id.item_classify_header_text, item.header)
        helper.setText(R.id.item_classify_header_title, item.getTitle())
    }

    override fun convert(helper: BaseViewHolder, item: YoutubeClassify) {
        helper.addOnClickListener(R.id.item_classify_img)
        // An empty high-thumbnail URL falls back to the bundled cover. Every link from t down to
        // url must be non-null, or this line throws.
        if (item.t.snippet.thumbnails.high.url.length == 0)
            Glide.with(context).load(R.mipmap.music_img).into(helper.getView<ImageView>(R.id.item_classify_img))
        else
            Glide.with(context).load(item.t.snippet.thumbnails.high.url).into(helper.getView<ImageView>(R.id.item_classify_img))
        helper.setText(R.id.item_classify_item_name, item.t.snippet.title)
        helper.setText(R.id.item_classify_author, item.t.snippet.channelTitle)
    }
}
