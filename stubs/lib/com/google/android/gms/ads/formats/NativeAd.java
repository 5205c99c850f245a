// Stand-in for Google Mobile Ads 17.x (com.google.android.gms.ads), which never fills an ad: native ad image assets.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
