package cn.zalmerix.hellomusic.ui.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.zalmerix.hellomusic.R
import cn.zalmerix.hellomusic.bean.Music
import cn.zalmerix.hellomusic.contants.Contants
import cn.zalmerix.hellomusic.utils.LogUtils
import cn.zalmerix.hellomusic.utils.SharedPreferencesManager

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.d.f
import com.lzy.okgo.model.Progress
import com.lzy.okserver.a.a_2
import com.lzy.okserver.a.b_2

import java.io.File

import org.jetbrains.anko.textColorResource

/**
 * Rows display downloads from list. Each bind also attaches a listener that rewrites the row as
 * progress arrives.
 */
class DownloadAdapter(private val context: Context, list: List<b_2>)
    : BaseQuickAdapter<b_2, BaseViewHolder>(R.layout.item_download, list)
{
    override fun convert(helper: BaseViewHolder, item: b_2) {
        // A color of 0 keeps the default icon tint. Any other value indexes Contants.colors, so it
        // must be inside that array.
        if (SharedPreferencesManager.color != 0) {
            helper.getView<ImageView>(R.id.item_download_song_download)
                    .setColorFilter(ContextCompat.getColor(context, Contants.colors[SharedPreferencesManager.color]))
        }
        helper.addOnClickListener(R.id.item_download_song_more)
        // item.a.n is cast to Music here and below, so a non-Music value throws
        // ClassCastException.
        helper.setText(R.id.item_download_song_name, (item.a.n as Music).name)
        helper.setText(R.id.item_download_song_singer, (item.a.n as Music).singer)
        when (item.a.j) {
            Progress.NONE -> {
                // In the NONE state the paused label shows only when item.a.f is above 0.
                if (item.a.f > 0) {
                    helper.getView<ImageView>(R.id.item_download_song_img_bg).visibility = View.GONE
                    helper.setText(R.id.item_download_song_singer, "暂停中，点击继续")
                }
            }
            Progress.PAUSE -> {
                helper.getView<ImageView>(R.id.item_download_song_img_bg).visibility = View.GONE
                helper.setText(R.id.item_download_song_singer, "暂停中，点击继续")
            }
            Progress.ERROR -> {
                // Error rows hide the download icon and tint the name and more button with
                // search_color.
                helper.getView<ImageView>(R.id.item_download_song_download).visibility = View.GONE
                helper.getView<ImageView>(R.id.item_download_song_img_bg).visibility = View.VISIBLE
                helper.setText(R.id.item_download_song_singer, "下载出错，点击重试")
                helper.getView<TextView>(R.id.item_download_song_name).textColorResource = R.color.search_color
                helper.getView<ImageView>(R.id.item_download_song_more).setColorFilter(ContextCompat.getColor(context, R.color.search_color))
            }
            Progress.WAITING -> {
                helper.setText(R.id.item_download_song_singer, "等待中")
            }
            Progress.FINISH -> {
                helper.getView<ImageView>(R.id.item_download_song_download).visibility = View.VISIBLE
            }
            else->{
                // States not listed above hide the download icon.
                helper.getView<ImageView>(R.id.item_download_song_download).visibility = View.GONE
            }
        }
        if ((item.a.n as Music).imgUrl.isEmpty()) {
            Glide.with(context).load(R.mipmap.music_img).into(helper.getView<ImageView>(R.id.item_download_song_img))
        } else {
            Glide.with(context).load((item.a.n as Music).imgUrl).into(helper.getView<ImageView>(R.id.item_download_song_img))
        }

        val id = (item.a.n as Music).id
        // A new listener is built with the song's id on every convert call, so callbacks write
        // into this row's helper.
        item.a(object : a_2(id){
            override fun onStart(progress: Progress) {
                LogUtils.d("onStart", progress)
            }

            override fun onError(progress: Progress) {
                LogUtils.d("onError", progress)
            }

            override fun onProgress(progress: Progress) {
                helper.getView<ImageView>(R.id.item_download_song_download).visibility = View.GONE
                // progress.f is scaled to a percent, e.g. 0.42 shows as "Downloading 42%".
                helper.setText(R.id.item_download_song_singer, "Downloading ${(progress.f * 100).toInt()}%")
                // A negative progress.g is routed to onError, which only logs.
                if (progress.g < 0) onError(progress)
                // A paused state overrides the percentage text set just above.
                if (progress.j == Progress.PAUSE) {
                    helper.setText(R.id.item_download_song_singer, "暂停中，点击继续")
                }
                LogUtils.d("onProgress", progress)
            }

            override fun onRemove(progress: Progress) {
                LogUtils.d("onRemove", progress)
            }

            override fun onFinish(t: File, progress: Progress) {
                helper.setText(R.id.item_download_song_singer, (progress.n as Music).singer)
                helper.getView<ImageView>(R.id.item_download_song_download).visibility = View.VISIBLE
                // Progress.n is replaced with a Music that holds the downloaded file path and 1 in
                // that field. Id, name, singer, lyric and image URLs and the collection flag are
                // kept.
                progress.n = Music((progress.n as Music).id, (progress.n as Music).name, (progress.n as Music).singer, t.path,
                        (progress.n as Music).lrcUrl, (progress.n as Music).imgUrl, 1, (progress.n as Music).isCollection)
                f.c().a(progress)
                LogUtils.d("onFinish", progress)
            }
        })
    }
}
