/*
 * View callback that reports through one boolean whether a feedback request succeeded.
 */
package cn.zalmerix.hellomusic.ui.view;

import cn.zalmerix.hellomusic.base.BaseInterface;

public interface FeedbackView extends BaseInterface {

    void onFeedback(boolean isSuccess);
}
