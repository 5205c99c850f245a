/*
 * Runs a feedback form: the user types a title and a content body, the body capped at 250
 * characters, attaches up to three gallery images, and hands all of it to FeedbackPresenter.
 * Picked media live in localMedia, while images mirrors them for the grid adapter, with an extra
 * empty-path entry appended while fewer than three are chosen. Sending disables the button and
 * shows a non-cancelable dialog. The presenter's onFeedback callback dismisses the dialog and
 * re-enables the button, and on success it also clears the form.
 */
package cn.zalmerix.hellomusic.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import cn.zalmerix.hellomusic.R
import cn.zalmerix.hellomusic.ad.AdManagement
import cn.zalmerix.hellomusic.base.BaseActivity
import cn.zalmerix.hellomusic.bean.FeedbackImage
import cn.zalmerix.hellomusic.ui.adapter.FeedbackImageAdapter
import cn.zalmerix.hellomusic.ui.presenter.FeedbackPresenter
import cn.zalmerix.hellomusic.ui.ui.FeedbackActivityUI
import cn.zalmerix.hellomusic.ui.view.FeedbackView
import cn.zalmerix.hellomusic.utils.SharedPreferencesManager

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

import org.jetbrains.anko.setContentView

/**
 * 意见反馈
 */
class FeedbackActivity : BaseActivity<FeedbackPresenter, FeedbackView>(), FeedbackView {

    private lateinit var toolbar: Toolbar
    private lateinit var textView: TextView
    private lateinit var send: TextView
    private lateinit var title: EditText
    private lateinit var content: EditText
    private lateinit var contentHint: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: FeedbackImageAdapter
    private lateinit var recyclerViewHint: TextView
    /**
     * Upper limit on the content length, enforced by watcher and shown in contentHint as
     * remaining/limit.
     */
    private val maxNum = 250
    private var images = ArrayList<FeedbackImage>()
    private val localMedia = ArrayList<LocalMedia>()
    /**
     * Only assigned when a send starts, so onFeedback depends on a send having run first;
     * otherwise dismiss hits an uninitialized lateinit.
     */
    private lateinit var dialog: AlertDialog

    override fun createPresenter(): FeedbackPresenter {
        return FeedbackPresenter()
    }

    /**
     * Reading the lateinit toolbar throws unless initView has already assigned it.
     */
    override fun setToolbar(): Toolbar? {
        return toolbar
    }

    override fun setLayoutColor() {
        // A stored color of 0 keeps the resource title color; any other value switches both
        // toolbar texts to white.
        if (SharedPreferencesManager.color == 0) {
            textView.setTextColor(ContextCompat.getColor(this, R.color.toolbar_title_text_color))
            send.setTextColor(ContextCompat.getColor(this, R.color.toolbar_title_text_color))
        } else {
            textView.setTextColor(Color.WHITE)
            send.setTextColor(Color.WHITE)
        }
    }

    override fun create(savedInstanceState: Bundle?) {
        // The layout must be set before initView, because every findViewById there needs the
        // inflated views.
        FeedbackActivityUI().setContentView(this)
        AdManagement.showAdByInterstitial()
        initView()
    }

    private fun initView() {
        textView = findViewById(R.id.feedback_text)
        toolbar = findViewById(R.id.toolbar)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.elevation = 15f
        }
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        //主界面
        send = findViewById(R.id.feedback_send)
        title = findViewById(R.id.feedback_title)
        content = findViewById(R.id.feedback_content)
        contentHint = findViewById(R.id.feedback_content_hint)
        recyclerView = findViewById(R.id.feedback_pic_list)
        recyclerViewHint = findViewById(R.id.feedback_pic_hint)
        //发送
        send.setOnClickListener {
            if (title.text.isEmpty()) {
                Toast.makeText(this, getString(R.string.feedback_title_hint), Toast.LENGTH_SHORT)
                    .show()
            } else if (content.text.isEmpty()) {
                Toast.makeText(this, getString(R.string.feedback_content_hint), Toast.LENGTH_SHORT)
                    .show()
            } else {
                // Blocks repeat taps until onFeedback re-enables the button, so one tap sends one
                // request.
                send.isClickable = false
                dialog = AlertDialog.Builder(this)
                    .setMessage(getString(R.string.commiting))
                    .setCancelable(false).create()
                dialog.show()
                // The presenter receives the compressed file paths of the currently selected
                // media, in selection order.
                val pics = ArrayList<String>()
                localMedia.forEach {
                    pics.add(it.getCompressPath())
                }
                presenter.sendFeedback(
                    title.text.toString(),
                    content.text.toString(),
                    pics
                )
            }
        }

        //反馈内容监听器
        content.addTextChangedListener(watcher)

        //图片列表
        images.add(FeedbackImage(""))
        adapter = FeedbackImageAdapter(this, images)
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.adapter = adapter
        // Any grid tap reopens the gallery with the current selection preselected; the picked
        // result comes back through onActivityResult under request code 188.
        adapter.setOnItemClickListener { _, _, _ ->
            PictureSelector.create(this)
                .openGallery(
                    PictureMimeType
                        .ofImage()
                )
                .maxSelectNum(3)
                .minSelectNum(
                    1
                )
                .previewImage(true)
                .isGif(
                    true
                )
                .isCamera(true)
                .selectionMedia(localMedia)
                .forResult(188)
        }
        // With three real images, for example [a,b,c], an empty entry is appended first, giving
        // [a,b,c,""]. Removing b then leaves [a,c,""] and localMedia [a,c]. Without the append,
        // the add slot would not come back. With only two images the third entry is already empty,
        // so nothing is added.
        adapter.setOnItemChildClickListener { adapter, _, position ->
            if (images.size == 3) {
                if (images[images.size - 1].imagePath.isNotEmpty()) {
                    images.add(FeedbackImage(""))
                }
            }
            images.removeAt(position)
            localMedia.removeAt(position)
            recyclerViewHint.text = "${localMedia.size}/3"
            adapter.notifyDataSetChanged()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The new selection replaces both lists entirely. For example, two picks give images
        // [p1,p2,""] and the hint "2/3", while three picks leave no empty entry.
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            val selectedMedia = PictureSelector.obtainMultipleResult(data)
            localMedia.clear()
            localMedia.addAll(selectedMedia)
            val list = ArrayList<FeedbackImage>()
            selectedMedia.indices.forEach {
                list.add(FeedbackImage(selectedMedia[it].getCompressPath()))
            }
            images.clear()
            images.addAll(0, list)
            recyclerViewHint.text = "${localMedia.size}/3"
            if (images.size < 3)
                images.add(FeedbackImage(""))
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * The button is re-enabled on both outcomes, but the inputs and images are reset only on
     * success, so a failed send keeps the user's text for a retry.
     */
    override fun onFeedback(success: Boolean) {
        dialog.dismiss()
        send.isClickable = true
        if (success) {
            Toast.makeText(
                this,
                getString(R.string.feedback_commit_success),
                Toast.LENGTH_SHORT
            ).show()
            localMedia.clear()
            images.clear()
            images.add(FeedbackImage(""))
            recyclerViewHint.text = "${localMedia.size}/3"
            adapter.notifyDataSetChanged()
            title.setText("")
            content.setText("")
        } else {
            Toast.makeText(this, getString(R.string.feedback_commit_error), Toast.LENGTH_SHORT)
                .show()
        }
    }

    var watcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // Text past the limit, such as a 300-character paste, is cut back to 250. That delete
            // fires this callback again with the shorter text, which then shows "0/250".
            if (s.length > maxNum) s.delete(
                maxNum,
                s.length
            )
            // The remaining count, for example 10 typed characters, shows "240/250".
            val remaining = maxNum - s.length
            contentHint.text = remaining.toString() + "/" + maxNum
        }

        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
        }
    }

    override fun destroy() {

    }
}
