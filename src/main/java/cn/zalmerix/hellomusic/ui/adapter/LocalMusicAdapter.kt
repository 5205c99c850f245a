/*
 * Binds each Music item to an item_local_music row, showing its name, singer, a Glide-loaded cover
 * and a download marker shown only for items flagged isLocation. Taps on the more button reach the
 * base adapter's child-click listener.
 */
package cn.zalmerix.hellomusic.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import cn.zalmerix.hellomusic.R
import cn.zalmerix.hellomusic.bean.Music

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class LocalMusicAdapter(context: Context, list: List<Music>) : BaseQuickAdapter<Music, BaseViewHolder>(R.layout.item_local_music, list) {

    private val context = context

    override fun convert(helper: BaseViewHolder, item: Music) {
        helper.addOnClickListener(R.id.item_local_song_more)
        helper.setText(R.id.item_local_song_name, item.name)
        // A null singer, or one that contains "unknown" anywhere, shows as an empty string, so
        // "unknown artist" becomes "".
        if (item.singer != null)
            helper.setText(R.id.item_local_song_singer, if (item.singer.contains("unknown")) "" else item.singer)
        else
            helper.setText(R.id.item_local_song_singer, "")
        // An empty imgUrl gets the default cover; any exception while loading is printed, and the
        // row still binds.
        if (item.imgUrl.length > 0) {
            try {
                Glide.with(context).load(item.imgUrl).into(helper.getView<ImageView>(R.id.item_local_song_img))
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            Glide.with(context).load(R.mipmap.music_img).into(helper.getView<ImageView>(R.id.item_local_song_img))
        }
        // This uses GONE rather than INVISIBLE, so the marker takes no space when the item isn't
        // local. It is set on every bind because rows are recycled.
        helper.getView<ImageView>(R.id.item_local_song_download).setVisibility(if (item.isLocation) View.VISIBLE else View.GONE)
    }
}
