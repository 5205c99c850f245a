// Stand-in for Facebook Audience Network 4.x (com.facebook.ads), which never fills an ad: interstitial callbacks.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
