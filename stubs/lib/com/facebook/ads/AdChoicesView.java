// Stand-in for Facebook Audience Network 4.x (com.facebook.ads), which never fills an ad: the AdChoices badge of a native ad (empty).
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdChoicesView extends FrameLayout {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
