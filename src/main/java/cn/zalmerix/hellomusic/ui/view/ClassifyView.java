/*
 * View callbacks for classify data: onData receives a list of groups, each a list of
 * YoutubeClassify, and onItemData receives one flat list.
 */
package cn.zalmerix.hellomusic.ui.view;

import cn.zalmerix.hellomusic.base.BaseInterface;
import cn.zalmerix.hellomusic.bean.YoutubeClassify;

import java.util.ArrayList;

public interface ClassifyView extends BaseInterface {

    void onData(ArrayList<ArrayList<YoutubeClassify>> list);
    void onItemData(ArrayList<YoutubeClassify> list);
}
