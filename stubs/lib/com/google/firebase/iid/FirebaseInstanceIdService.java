// Stand-in for Firebase Instance ID 17.x (com.google.firebase.iid), which registers nowhere: the service told of a new
// token. The token never changes, so nothing calls onTokenRefresh but a test or host.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
