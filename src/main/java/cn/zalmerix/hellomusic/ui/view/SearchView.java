/*
 * View callbacks for search: one YoutubeSearchData result, and a list of key strings.
 */
package cn.zalmerix.hellomusic.ui.view;

import cn.zalmerix.hellomusic.base.BaseInterface;
import cn.zalmerix.hellomusic.bean.YoutubeSearchData;

import java.util.List;

public interface SearchView extends BaseInterface {

    void onSearchData(YoutubeSearchData data);
    void onSearchKey(List<String> list);
}
