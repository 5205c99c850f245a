/*
 * Binds Classify entries into a sectioned list: BaseSectionQuickAdapter sends header entries to
 * convertHead and song entries to convert. Headers show their header text and title with an arrow
 * chosen by isClick. Song rows show a cover, the name and the singer. Clicks on the header button
 * and on the song image are registered, so they reach the adapter's child-click listener.
 */
package cn.zalmerix.hellomusic.ui.adapter

import android.content.Context
import android.widget.ImageView

import cn.zalmerix.hellomusic.R
import cn.zalmerix.hellomusic.bean.Classify

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ClassifyAdapter(val context: Context, list: List<Classify>) : BaseSectionQuickAdapter<Classify, BaseViewHolder>(R.layout.item_classify, R.layout.item_classify_header, list)
{

    override fun convertHead(helper: BaseViewHolder, item: Classify)
    {
        helper.addOnClickListener(R.id.item_classify_header_btn)
        // When isClick is true the button shows down1; when it is false it shows up1.
        if (item.isClick)
        {
            Glide.with(context).load(R.mipmap.down1).into(helper.getView<ImageView>(R.id.item_classify_header_btn))
        }
        else
        {
            Glide.with(context).load(R.mipmap.up1).into(helper.getView<ImageView>(R.id.item_classify_header_btn))
        }

        helper.setText(R.id.item_classify_header_text,item.header)
        helper.setText(R.id.item_classify_header_title,item.title)
    }

    override fun convert(helper: BaseViewHolder, item: Classify)
    {
        helper.addOnClickListener(R.id.item_classify_img)
        // An empty imgUrl falls back to the bundled music_img placeholder.
        if (item.t.imgUrl.isEmpty())
        {
            Glide.with(context).load(R.mipmap.music_img).into(helper.getView<ImageView>(R.id.item_classify_img))
        }
        else
        {
            Glide.with(context).load(item.t.imgUrl).into(helper.getView<ImageView>(R.id.item_classify_img))
        }
        helper.setText(R.id.item_classify_item_name, item.t.name)
        helper.setText(R.id.item_classify_author, item.t.singer)
    }
}
