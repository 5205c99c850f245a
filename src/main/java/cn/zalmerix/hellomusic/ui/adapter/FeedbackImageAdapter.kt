/*
 * Binds feedback image slots. An entry with an empty imagePath is the add slot: it shows the
 * image_selected picture and no delete button. Any other entry loads its image path and shows a
 * delete button whose clicks go to the adapter's child-click listener.
 */
package cn.zalmerix.hellomusic.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import cn.zalmerix.hellomusic.R
import cn.zalmerix.hellomusic.bean.FeedbackImage

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class FeedbackImageAdapter(private val context: Context, list: List<FeedbackImage>) : BaseQuickAdapter<FeedbackImage, BaseViewHolder>(R.layout.item_feedback_image, list)
{
    override fun convert(helper: BaseViewHolder, item: FeedbackImage)
    {
        if (item.imagePath.isEmpty())
        {
            Glide.with(context).load(R.mipmap.image_selected).into(helper.getView<ImageView>(R.id.item_feedback_img))
            // Hiding the button here keeps a recycled row from a filled slot from showing delete
            // on the add slot.
            helper.getView<ImageView>(R.id.item_feedback_image_delete).visibility = View.GONE
        }
        else
        {
            Glide.with(context).load(item.imagePath).into(helper.getView<ImageView>(R.id.item_feedback_img))
            helper.getView<ImageView>(R.id.item_feedback_image_delete).visibility = View.VISIBLE
            // The click listener is registered only on filled slots, because the add slot has no
            // visible delete button.
            helper.addOnClickListener(R.id.item_feedback_image_delete)
        }
    }
}
