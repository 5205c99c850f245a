/*
 * View callbacks that deliver a lyric File and an int result code for a collection request.
 */
package cn.zalmerix.hellomusic.ui.view;

import cn.zalmerix.hellomusic.base.BaseInterface;

import java.io.File;

public interface PlayMusicView extends BaseInterface{

    void onLrcFile(File lrcFile);
    void onCollection(int code);
}
