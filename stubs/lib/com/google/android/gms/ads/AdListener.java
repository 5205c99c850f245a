// Stand-in for Google Mobile Ads 17.x (com.google.android.gms.ads), which never fills an ad: ad callbacks, all empty.
// Only onAdFailedToLoad is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }
}
