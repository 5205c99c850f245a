/*
 * Final presenter bound to DownloadManagerView that adds nothing to BasePresenter.
 */
package cn.zalmerix.hellomusic.ui.presenter;

import cn.zalmerix.hellomusic.base.BasePresenter;
import cn.zalmerix.hellomusic.ui.view.DownloadManagerView;

public final class DownloadManagerPresenter extends BasePresenter<DownloadManagerView> {
}
