// Stand-in for Firebase Cloud Messaging 17.x (com.google.firebase.messaging), which delivers no push: the service that would receive
// messages. Nothing calls onMessageReceived but a test or host that hands in a RemoteMessage.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
