/*
 * Callback interface through which a presenter hands a list of Music to its view.
 */
package cn.zalmerix.hellomusic.ui.view;

import cn.zalmerix.hellomusic.base.BaseInterface;
import cn.zalmerix.hellomusic.bean.Music;

import java.util.ArrayList;

public interface CollectionView extends BaseInterface{

    void onData(ArrayList<Music> musics);
}
