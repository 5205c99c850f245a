/*
 * View callback that receives a UserInfo result from its presenter.
 */
package cn.zalmerix.hellomusic.ui.view;

import cn.zalmerix.hellomusic.base.BaseInterface;
import cn.zalmerix.hellomusic.bean.UserInfo;

public interface UserView extends BaseInterface {

    void onUserInfo(UserInfo userInfo);
}
