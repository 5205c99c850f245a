// Stand-in for Facebook Audience Network 4.x (com.facebook.ads), which never fills an ad: a full-screen ad. loadAd
// logs and reports NO_FILL to the listener on the main looper; show() has nothing to show and returns false.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            Log.w("FBAudienceNetwork", placementId + ": " + AdError.NO_FILL.getErrorMessage());
            if (listener != null) listener.onError(this, AdError.NO_FILL);
        });
    }

    public boolean show() {
        return false;
    }
}
