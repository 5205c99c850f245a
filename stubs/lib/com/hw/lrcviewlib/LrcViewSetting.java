// Stand-in for LrcView V1.3 (com.hw.lrcviewlib, bifan-wei): sizes (px) and colours of an LrcView.
package com.hw.lrcviewlib;

import android.graphics.Color;

/** Change the values, then call LrcView.commitLrcSettings(). */
public class LrcViewSetting {
    /** Space between two rows. */
    public int LinePadding = 20;
    /** Size of the time shown beside the row picked while dragging. */
    public int TimeTextSize = 30;
    int normalRowTextSize = 36;
    int heightLightRowTextSize = 40;
    int trySelectRowTextSize = 40;
    int normalRowColor = Color.GRAY;
    int heightRowColor = Color.WHITE;
    int trySelectRowColor = Color.WHITE;

    public LrcViewSetting setNormalRowTextSize(int size) {
        normalRowTextSize = size;
        return this;
    }

    /** Size of the current (highlighted) row. */
    public LrcViewSetting setHeightLightRowTextSize(int size) {
        heightLightRowTextSize = size;
        return this;
    }

    /** Size of the row under the centre while dragging. */
    public LrcViewSetting setTrySelectRowTextSize(int size) {
        trySelectRowTextSize = size;
        return this;
    }

    public LrcViewSetting setNormalRowColor(int color) {
        normalRowColor = color;
        return this;
    }

    public LrcViewSetting setHeightRowColor(int color) {
        heightRowColor = color;
        return this;
    }

    public LrcViewSetting setTrySelectRowColor(int color) {
        trySelectRowColor = color;
        return this;
    }
}
