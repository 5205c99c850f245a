// Stand-in for Google Mobile Ads 17.x (com.google.android.gms.ads), which never fills an ad: a banner size in dp (-1 width = full width).
package com.google.android.gms.ads;

public final class AdSize {
    public AdSize(int width, int height) {
    }
}
