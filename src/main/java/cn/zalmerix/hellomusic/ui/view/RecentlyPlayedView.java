/*
 * View callbacks that deliver a list of Music, plus a boolean telling whether a clean request
 * succeeded.
 */
package cn.zalmerix.hellomusic.ui.view;

import cn.zalmerix.hellomusic.base.BaseInterface;
import cn.zalmerix.hellomusic.bean.Music;

import java.util.ArrayList;

public interface RecentlyPlayedView extends BaseInterface{

    void onData(ArrayList<Music> musics);
    void onClean(boolean isSuccess);
}
