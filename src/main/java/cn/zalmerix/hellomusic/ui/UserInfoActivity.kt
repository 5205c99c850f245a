/*
 * Shows the user info screen built by UserInfoActivityUI and makes its toolbar the support action
 * bar with an up arrow. The same toolbar is returned to BaseActivity through setToolbar, while
 * destroy and setLayoutColor do nothing.
 */
package cn.zalmerix.hellomusic.ui

import android.os.Bundle
import android.support.v7.widget.Toolbar

import cn.zalmerix.hellomusic.R
import cn.zalmerix.hellomusic.base.BaseActivity
import cn.zalmerix.hellomusic.ui.presenter.UserInfoPresenter
import cn.zalmerix.hellomusic.ui.ui.UserInfoActivityUI
import cn.zalmerix.hellomusic.ui.view.UserInfoView

import org.jetbrains.anko.find
import org.jetbrains.anko.setContentView

class UserInfoActivity : BaseActivity<UserInfoPresenter, UserInfoView>(), UserInfoView
{
    lateinit var toolbar: Toolbar
    override fun createPresenter(): UserInfoPresenter = UserInfoPresenter()

    override fun setToolbar(): Toolbar? = toolbar


    override fun create(savedInstanceState: Bundle?)
    {
        UserInfoActivityUI().setContentView(this)
        // toolbar is lateinit, so setToolbar throws if it is read before this assignment.
        toolbar = find(R.id.user_info_activity_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun destroy()
    {}

    override fun setLayoutColor()
    {}
}
