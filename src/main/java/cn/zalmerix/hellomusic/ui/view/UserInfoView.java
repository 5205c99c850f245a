/*
 * View interface that declares no methods beyond those of BaseInterface.
 */
package cn.zalmerix.hellomusic.ui.view;

import cn.zalmerix.hellomusic.base.BaseInterface;

public interface UserInfoView extends BaseInterface {
}
