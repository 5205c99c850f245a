package cn.zalmerix.hellomusic.fcm;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Each token refresh logs the new token and passes it to sendRegistrationToServer, whose body is
 * empty.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("fcm", "Refreshed token: " + refreshedToken);

        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Hook for handing the refreshed token to a server; currently does nothing.
     */
    private void sendRegistrationToServer(String token) {
    }
}
