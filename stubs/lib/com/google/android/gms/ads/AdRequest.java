// Stand-in for Google Mobile Ads 17.x (com.google.android.gms.ads), which never fills an ad: a load request.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.function.Supplier;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /** Logs and reports no fill, on the main looper, to the listener the ad has by then. */
    static void reportNoFill(Supplier<AdListener> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Log.w("Ads", "Ad failed to load : " + ERROR_CODE_NO_FILL);
            AdListener l = listener.get();
            if (l != null) l.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        });
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
