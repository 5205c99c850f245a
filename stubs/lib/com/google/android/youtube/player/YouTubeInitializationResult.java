// Stand-in for the YouTube Android Player API 1.2 (com.google.android.youtube.player), which plays nothing: why the player
// could not start.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SUCCESS, UNKNOWN_ERROR, SERVICE_MISSING, SERVICE_DISABLED, NETWORK_ERROR;

    /** The YouTube app missing or disabled is something the user can fix. */
    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING || this == SERVICE_DISABLED;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage("YouTube player unavailable: " + name())
                .setPositiveButton(android.R.string.ok, null).create();
    }
}
