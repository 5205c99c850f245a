/*
 * Shared store for ad objects: one lazily built instance keeps a splash slot, an exit slot and a
 * first-in, first-out queue of interstitial ads.
 */
package cn.zalmerix.hellomusic.ad;

import cn.zalmerix.hellomusic.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * description :广告数据管理者
 */

public class AdDataManager {
    private Object splashInterstitialAd;
    private Object exitInterstitialAd;
    private List<Object> interstitialAds = new ArrayList<>();

    private AdDataManager() {
    }

    public static AdDataManager getInstance() {
        return AdDataManagerHolder.MANAGER;
    }

    public Object getSplashInterstitialAd() {
        return splashInterstitialAd;
    }

    public void setSplashInterstitialAd(Object splashInterstitialAd) {
        this.splashInterstitialAd = splashInterstitialAd;
    }

    public Object getExitInterstitialAd() {
        return exitInterstitialAd;
    }

    public void setExitInterstitialAd(Object exitInterstitialAd) {
        this.exitInterstitialAd = exitInterstitialAd;
    }

    /**
     * Removes and returns the oldest queued ad, or returns null when the queue is empty; for
     * example, after adding A then B, calls return A, then B, then null.
     */
    public Object getInterstitialAds() {
        if (interstitialAds.size() > 0) {
            Object ad = interstitialAds.get(0);
            interstitialAds.remove(0);
            return ad;
        }
        return null;
    }

    /**
     * Appends to the queue rather than replacing anything, then logs the new queue size.
     */
    public void setInterstitialAds(Object interstitialAd) {
        this.interstitialAds.add(interstitialAd);
        LogUtils.INSTANCE.d("listSize", "" + this.interstitialAds.size());
    }

    public int getSize() {
        return interstitialAds.size();
    }

    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * once, at that point.
     */
    private static class AdDataManagerHolder {
        private static final AdDataManager MANAGER = new AdDataManager();
    }
}
