// Stand-in for the YouTube Android Player API 1.2 (com.google.android.youtube.player), which plays nothing: the player's view.
// initialize() hands the listener a StandInPlayer on the main looper; that player shows nothing, but reports the
// loading and playing events a real one would, and remembers which video it was asked to cue.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInPlayer player;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        player = new StandInPlayer();
        MAIN.post(() -> listener.onInitializationSuccess(this, player, false));
    }

    /** The player made by initialize(), or null before it. */
    public StandInPlayer getPlayer() {
        return player;
    }

    public static final class StandInPlayer implements YouTubePlayer {
        private PlaybackEventListener playbackListener;
        private PlayerStateChangeListener stateListener;
        private String cuedVideoId;
        private boolean playing;

        /** Reports onLoading, then onLoaded(videoId), on the main looper. */
        @Override
        public void cueVideo(String videoId) {
            cuedVideoId = videoId;
            playing = false;
            MAIN.post(() -> {
                if (stateListener != null) stateListener.onLoading();
                if (stateListener != null) stateListener.onLoaded(videoId);
            });
        }

        /** Reports onVideoStarted, then onPlaying, on the main looper. */
        @Override
        public void play() {
            if (cuedVideoId == null || playing) return;
            playing = true;
            MAIN.post(() -> {
                if (stateListener != null) stateListener.onVideoStarted();
                if (playbackListener != null) playbackListener.onPlaying();
            });
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        public String getCuedVideoId() {
            return cuedVideoId;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }
    }
}
