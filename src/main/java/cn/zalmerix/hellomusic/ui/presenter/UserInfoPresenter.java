/*
 * Final presenter bound to UserInfoView that adds nothing to BasePresenter.
 */
package cn.zalmerix.hellomusic.ui.presenter;

import cn.zalmerix.hellomusic.base.BasePresenter;
import cn.zalmerix.hellomusic.ui.view.UserInfoView;

public final class UserInfoPresenter extends BasePresenter<UserInfoView> {
}
