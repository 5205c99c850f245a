/*
 * Shows the stored user's nickname and circular avatar, and lets the user change either one
 * through a two-item dialog. initData finds the views by numeric id in the Anko-built layout,
 * fills them from SharedPreferencesManager, wires both views to the dialog and passes three
 * containers to AdManagement. A nickname edit goes straight to the presenter. An avatar change
 * first goes through PictureSelector and comes back in onActivityResult under request code 188
 * before it reaches the presenter. The presenter replies through onUserInfo, which saves the info
 * and refreshes the same views, so initData must have set the lateinit fields by then.
 */
package cn.zalmerix.hellomusic.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import cn.zalmerix.hellomusic.R
import cn.zalmerix.hellomusic.ad.AdManagement
import cn.zalmerix.hellomusic.base.BaseFragment
import cn.zalmerix.hellomusic.bean.UserInfo
import cn.zalmerix.hellomusic.ui.presenter.UserPresenter
import cn.zalmerix.hellomusic.ui.ui.UserFragmentUI
import cn.zalmerix.hellomusic.ui.view.UserView
import cn.zalmerix.hellomusic.utils.SharedPreferencesManager
import cn.zalmerix.hellomusic.widget.GlideCircleTransform
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import org.jetbrains.anko.AnkoContext

class UserFragment : BaseFragment<UserPresenter, UserView>(), UserView {

    override fun createPresenter(): UserPresenter {
        return UserPresenter()
    }

    override fun setToolbar(): View {
        // Returns a lateinit field that only initData assigns; reading it before then throws
        // UninitializedPropertyAccessException.
        return toolbar
    }

    override fun createView(): View {
        return UserFragmentUI().createView(AnkoContext.create(activity, this))
    }

    override fun initData() {
        setting = view?.findViewById<View>(65571) as ImageView
        toolbar = view?.findViewById<View>(65570) as Toolbar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置Toolbar浮动高度
            toolbar.elevation = 15f
        }
        avatar = view?.findViewById<View>(65568) as ImageView
        nickname = view?.findViewById<View>(65569) as TextView
        // Stored info is read only once here; later changes arrive through onUserInfo, which saves
        // them before it updates the views.
        val userInfo = SharedPreferencesManager.userInfo
        nickname.text = userInfo.data.name
        // With an empty headerPic, Glide is skipped and the avatar keeps whatever image the layout
        // gave it.
        if (userInfo.data.headerPic.isNotEmpty()) {
            Glide.with(activity).load(userInfo.data.headerPic).apply(RequestOptions().transform(GlideCircleTransform(activity))).into(avatar)
        }
        nickname.setOnClickListener{
            showSingleChoiceDialog()
        }
        avatar.setOnClickListener {
            showSingleChoiceDialog()
        }
        //加载广告
        AdManagement.getAdByBannerOnMine(view?.findViewById<View>(131072) as LinearLayout)
        AdManagement.getAdByBannerOnMine1(view?.findViewById<View>(131073) as LinearLayout)
        AdManagement.getAdByBannerOnMine2(view?.findViewById<View>(131074) as LinearLayout)
    }

    override fun startLoad() {

    }

    override fun setLayoutColor() {
        val color = SharedPreferencesManager.color
        // Only a stored color of exactly 0 picks the setting icon; any other value, such as 1,
        // picks setting_w.
        if (color == 0) setting.setImageResource(R.mipmap.setting)
        else setting.setImageResource(R.mipmap.setting_w)
    }

    /**
     * 列表单选框
     */
    private fun showSingleChoiceDialog() {
        //设置单选框
        var items = arrayOf(getString(R.string.user_edit_avatar),
            getString(R.string.user_edit_nickname))
        val dia = AlertDialog.Builder(activity)
            .setItems(items) { dialog, which ->
                when (which) {
                    0 -> showImageSelected()
                    1 -> editNickname()
                }
            }
            .create()
        dia.show()
    }

    /**
     * 选择头像
     */
    private fun showImageSelected() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(1)
            .minSelectNum(1)
            .isCamera(true)
            .enableCrop(true)
            .compress(true)
            .previewImage(true)
            .isGif(false)
            .withAspectRatio(1, 1)
            .forResult(188)
    }

    /**
     * 修改昵称
     */
    private fun editNickname() {
        val nickname = EditText(activity)
        nickname.hint = getString(R.string.user_edit_nickname_hint)
        nickname.maxLines = 1
        // LengthFilter caps typing at 12 characters, so the positive button only has to reject
        // empty text.
        nickname.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(12))
        AlertDialog.Builder(activity)
            .setMessage(getString(R.string.user_edit_nickname))
            .setView(nickname, 50, 0, 50, 0)
            .setNegativeButton(getString(R.string.cancle)) { dia, _ -> dia.dismiss() }
            .setPositiveButton(getString(R.string.ok)) { dia, _ ->
                if (nickname.text?.length ?: 0 > 0){
                    // Only non-empty text reaches the presenter, and a single space counts as
                    // non-empty.
                    presenter?.editNickname(nickname.text.toString())
                    dia.dismiss()
                }else Toast.makeText(activity, getString(R.string.nickname_not_null), Toast.LENGTH_SHORT).show()
            }
            .create()
            .show()
    }

    override fun onUserInfo(info: UserInfo) {
        // Saving first means the next initData shows the new name and avatar.
        SharedPreferencesManager.userInfo = info
        nickname.text = info.data.name
        if (info.data.headerPic.isNotEmpty()) {
            Glide.with(activity).load(info.data.headerPic).apply(RequestOptions().transform(GlideCircleTransform(activity))).into(avatar)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker returns another resultCode and leaves the avatar unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when(requestCode){
                188 -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // compressPath is used because showImageSelected turned compression on, and
                    // maxSelectNum(1) means only the first entry matters.
                    presenter?.editAvatar(selectList[0].compressPath)
                }
            }
        }
    }

    private lateinit var toolbar: Toolbar
    private lateinit var setting: ImageView
    private lateinit var avatar: ImageView
    private lateinit var nickname: TextView
}
