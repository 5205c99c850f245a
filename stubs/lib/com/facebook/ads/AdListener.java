// Stand-in for Facebook Audience Network 4.x (com.facebook.ads), which never fills an ad: load and interaction callbacks. Only onError is ever called.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
