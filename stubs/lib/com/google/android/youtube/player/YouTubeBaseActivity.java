// Stand-in for the YouTube Android Player API 1.2 (com.google.android.youtube.player), which plays nothing: the Activity
// base a YouTubePlayerView needs.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
