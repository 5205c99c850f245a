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
import com.lzy.okgo.db.DownloadManager
import com.lzy.okgo.model.Progress
import com.lzy.okserver.download.DownloadListener
import com.lzy.okserver.download.DownloadTask

import java.io.File

import org.jetbrains.anko.textColorResource

/**
 * Rows display downloads from list. Each bind also attaches a listener that rewrites the row as
 * progress arrives.
 */
class DownloadAdapter(private val context: Context, list: List<DownloadTask>)
    : BaseQuickAdapter<DownloadTask, BaseViewHolder>(R.layout.item_download, list)
{
    override fun convert(helper: BaseViewHolder, item: DownloadTask) {
        // A color of 0 keeps the default icon tint. Any other value indexes Contants.colors, so it
        // must be inside that array.
        if (SharedPreferencesManager.color != 0) {
            helper.getView<ImageView>(R.id.item_download_song_download)
                    .setColorFilter(ContextCompat.getColor(context, Contants.colors[SharedPreferencesManager.color]))
        }
        // A recycled row first gets back the layout's look: no veil, no download icon, plain colours.
        helper.getView<ImageView>(R.id.item_download_song_img_bg).visibility = View.GONE
        helper.getView<ImageView>(R.id.item_download_song_download).visibility = View.GONE
        helper.getView<TextView>(R.id.item_download_song_name).textColorResource = R.color.item_text_color
        helper.getView<ImageView>(R.id.item_download_song_more).clearColorFilter()
        helper.addOnClickListener(R.id.item_download_song_more)
        // item.progress.extra1 is cast to Music here and below, so a non-Music value throws
        // ClassCastException.
        helper.setText(R.id.item_download_song_name, (item.progress.extra1 as Music).name)
        helper.setText(R.id.item_download_song_singer, (item.progress.extra1 as Music).singer)
        when (item.progress.status) {
            Progress.NONE -> {
                // In the NONE state the paused label shows only when item.progress.fraction is above 0.
                if (item.progress.fraction > 0) {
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
        if ((item.progress.extra1 as Music).imgUrl.isEmpty()) {
            Glide.with(context).load(R.mipmap.music_img).into(helper.getView<ImageView>(R.id.item_download_song_img))
        } else {
            Glide.with(context).load((item.progress.extra1 as Music).imgUrl).into(helper.getView<ImageView>(R.id.item_download_song_img))
        }

        val id = (item.progress.extra1 as Music).id
        // A new listener is built with the song's id on every convert call, so callbacks write
        // into this row's helper, but only while the row (tagged with the id) still shows this song.
        helper.itemView.tag = id
        item.register(object : DownloadListener(id){
            override fun onStart(progress: Progress) {
                LogUtils.d("onStart", progress)
            }

            override fun onError(progress: Progress) {
                LogUtils.d("onError", progress)
            }

            override fun onProgress(progress: Progress) {
                if (helper.itemView.tag != id) return
                helper.getView<ImageView>(R.id.item_download_song_download).visibility = View.GONE
                // progress.fraction is scaled to a percent, e.g. 0.42 shows as "Downloading 42%".
                helper.setText(R.id.item_download_song_singer, "Downloading ${(progress.fraction * 100).toInt()}%")
                // A negative progress.totalSize is routed to onError, which only logs.
                if (progress.totalSize < 0) onError(progress)
                // A paused state overrides the percentage text set just above.
                if (progress.status == Progress.PAUSE) {
                    helper.setText(R.id.item_download_song_singer, "暂停中，点击继续")
                }
                LogUtils.d("onProgress", progress)
            }

            override fun onRemove(progress: Progress) {
                LogUtils.d("onRemove", progress)
            }

            override fun onFinish(t: File, progress: Progress) {
                if (helper.itemView.tag == id) {
                    helper.setText(R.id.item_download_song_singer, (progress.extra1 as Music).singer)
                    helper.getView<ImageView>(R.id.item_download_song_download).visibility = View.VISIBLE
                }
                // Progress.extra1 is replaced with a Music that holds the downloaded file path and 1 in
                // that field. Id, name, singer, lyric and image URLs and the collection flag are
                // kept.
                progress.extra1 = Music((progress.extra1 as Music).id, (progress.extra1 as Music).name, (progress.extra1 as Music).singer, t.path,
                        (progress.extra1 as Music).lrcUrl, (progress.extra1 as Music).imgUrl, 1, (progress.extra1 as Music).isCollection)
                DownloadManager.getInstance().replace(progress)
                LogUtils.d("onFinish", progress)
            }
        })
    }
}
