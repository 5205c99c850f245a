/*
 * View callbacks that deliver an IndexBean and signal login with no arguments.
 */
package cn.zalmerix.hellomusic.ui.view;

import cn.zalmerix.hellomusic.base.BaseInterface;
import cn.zalmerix.hellomusic.bean.IndexBean;

public interface SplashView extends BaseInterface {

    void onIndex(IndexBean indexBean);
    void onLogin();
}
