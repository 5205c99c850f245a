/*
 * Binds each Music in a play list to an item_play_list row: a playing marker that shows only when
 * isPlaying() is true, the name and singer text, and a delete button whose clicks go to the
 * adapter's child-click listener.
 */
package cn.zalmerix.hellomusic.ui.adapter;

import android.view.View;

import cn.zalmerix.hellomusic.R;
import cn.zalmerix.hellomusic.bean.Music;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PlayListAdapter extends BaseQuickAdapter<Music, BaseViewHolder> {

    public PlayListAdapter(List<Music> data) {
        super(R.layout.item_play_list, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Music item) {
        // Both branches set visibility because rows are recycled, so a reused row would otherwise
        // keep the marker from an earlier item.
        if (item.isPlaying()) {
            holder.getView(R.id.item_play_list_playing).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.item_play_list_playing).setVisibility(View.GONE);
        }
        holder.setText(R.id.item_play_list_name, item.getName());
        holder.setText(R.id.item_play_list_singer, item.getSinger());
        holder.addOnClickListener(R.id.item_play_list_delete);
    }

}
