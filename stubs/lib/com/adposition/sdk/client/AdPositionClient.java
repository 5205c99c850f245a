// Stand-in for the AdPosition SDK (com.adposition.sdk.client), a private ad-position server: it logs each request
// (tag AdPositionClient) and answers every position at once, on the main looper, with a placeholder unit of one of the
// two ad networks, whose stand-ins never fill. Message: what = 1 (found), arg1 = provider (1 Facebook, 2 Google; odd positions Facebook, even Google),
// arg2 = type (3 interstitial for positions 18 and up, else 1 native), obj = placeholder unit id.
package com.adposition.sdk.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public final class AdPositionClient {
    public static void requestAdPosition(int posId, Handler.Callback callback) {
        Log.d("AdPositionClient", "request position " + posId);
        int provider = posId % 2 == 1 ? 1 : 2;
        String unitId = provider == 1 ? "0_" + posId : "ca-app-pub-0000000000000000/" + posId;
        Handler handler = new Handler(Looper.getMainLooper(), callback);
        handler.sendMessage(handler.obtainMessage(1, provider, posId >= 18 ? 3 : 1, unitId));
    }
}
