// Stand-in for Google Mobile Ads 17.x (com.google.android.gms.ads), which never fills an ad: a full-screen ad; loadAd reports no
// fill to the AdListener it has when the main looper runs, and show() has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.reportNoFill(() -> listener);
    }

    public void show() {
    }
}
