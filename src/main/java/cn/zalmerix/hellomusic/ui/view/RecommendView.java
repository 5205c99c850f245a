/*
 * View callback that receives one YoutubeVideoData result from its presenter.
 */
package cn.zalmerix.hellomusic.ui.view;

import cn.zalmerix.hellomusic.base.BaseInterface;
import cn.zalmerix.hellomusic.bean.YoutubeVideoData;

public interface RecommendView extends BaseInterface {

   void onRecommendData(YoutubeVideoData data);
}
