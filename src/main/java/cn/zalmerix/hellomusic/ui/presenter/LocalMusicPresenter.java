/*
 * Final presenter bound to LocalMusicView that adds nothing to BasePresenter.
 */
package cn.zalmerix.hellomusic.ui.presenter;

import cn.zalmerix.hellomusic.base.BasePresenter;
import cn.zalmerix.hellomusic.ui.view.LocalMusicView;

public final class LocalMusicPresenter extends BasePresenter<LocalMusicView> {
}
