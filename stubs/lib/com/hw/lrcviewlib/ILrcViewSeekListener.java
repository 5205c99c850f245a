// Stand-in for LrcView V1.3 (com.hw.lrcviewlib, bifan-wei): the drag-to-seek callback.
package com.hw.lrcviewlib;

public interface ILrcViewSeekListener {
    /** The user dragged the lyrics and let go on currentRow, which starts at currentSelectedRowTime ms. */
    void onSeek(LrcRow currentRow, long currentSelectedRowTime);
}
