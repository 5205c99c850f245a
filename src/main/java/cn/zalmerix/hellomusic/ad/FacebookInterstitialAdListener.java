/*
 * Narrows the SDK's interstitial listener to one abstract method, so callers of
 * showInterstitialByExit can pass a lambda.
 */
package cn.zalmerix.hellomusic.ad;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Interstitial listener where only the dismissal callback must be implemented.
 */
public interface FacebookInterstitialAdListener extends InterstitialAdListener {

    @Override
    default void onError(Ad ad, AdError error){

    };

    @Override
    default void onAdLoaded(Ad ad){

    };

    @Override
    default void onAdClicked(Ad ad){

    };

    @Override
    default void onLoggingImpression(Ad ad){

    };

    @Override
    default void onInterstitialDisplayed(Ad ad){

    };

    /**
     * The only abstract method, which keeps this a single-method interface.
     */
    @Override
    void onInterstitialDismissed(Ad ad);
}
