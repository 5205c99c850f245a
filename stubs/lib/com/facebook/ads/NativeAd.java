// Stand-in for Facebook Audience Network 4.x (com.facebook.ads), which never fills an ad: a native ad. loadAd logs and
// reports NO_FILL to the listener on the main looper; the asset getters return null.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad {
    private final String placementId;
    private AdListener listener;

    public static class Image {
        public String getUrl() {
            return null;
        }
    }

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            Log.w("FBAudienceNetwork", placementId + ": " + AdError.NO_FILL.getErrorMessage());
            if (listener != null) listener.onError(this, AdError.NO_FILL);
        });
    }

    public Image getAdIcon() {
        return null;
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    /** No ad, so no image to show. */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
    }

    public void registerViewForInteraction(View view) {
    }
}
