// Stand-in for MusicLibrary 1.3.x (com.lzx.musiclibrary, lizixian18): the player facade, playing a SongInfo list
// in-process through android.media.MediaPlayer (the library runs it in a service).
package com.lzx.musiclibrary.manager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.lzx.musiclibrary.aidl.listener.OnPlayerEventListener;
import com.lzx.musiclibrary.aidl.model.SongInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Plays one song at a time from a play list; all calls and events are on the main thread. */
public class MusicManager {
    public static final int STATE_IDLE = 1;
    public static final int STATE_ASYNC_LOADING = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_STOPPED = 5;
    public static final int STATE_ERROR = 6;

    public static final int PLAY_IN_SINGLE_LOOP = 1;
    public static final int PLAY_IN_RANDOM = 2;
    public static final int PLAY_IN_LIST_LOOP = 3;

    private static final MusicManager INSTANCE = new MusicManager();

    private final List<SongInfo> playList = new ArrayList<>();
    private final List<OnPlayerEventListener> listeners = new ArrayList<>();
    private final Random random = new Random();
    private Context context;
    private MediaPlayer player;
    private SongInfo loaded;
    private int index = -1;
    private int state = STATE_IDLE;
    private int playMode = PLAY_IN_LIST_LOOP;

    private interface Event {
        void send(OnPlayerEventListener listener);
    }

    public static MusicManager get() {
        return INSTANCE;
    }

    /**
     * Binds the player to the application (used for the wake lock while playing). Called from
     * Application.onCreate; a call with another application starts over with an empty player.
     */
    public static void initMusicManager(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        MusicManager m = INSTANCE;
        if (m.context != null && m.context != app) {
            if (m.player != null) m.player.release();
            m.player = null;
            m.loaded = null;
            m.playList.clear();
            m.listeners.clear();
            m.index = -1;
            m.state = STATE_IDLE;
            m.playMode = PLAY_IN_LIST_LOOP;
        }
        m.context = app;
    }

    public static boolean isPlaying() {
        return INSTANCE.state == STATE_PLAYING;
    }

    public static boolean isPaused() {
        return INSTANCE.state == STATE_PAUSED;
    }

    /** Plays the song, adding it to the end of the play list when it is not there yet. */
    public void playMusicByInfo(SongInfo info) {
        int i = playList.indexOf(info);
        if (i < 0) {
            playList.add(info);
            i = playList.size() - 1;
        }
        load(i);
    }

    public void playMusicByIndex(int i) {
        if (i >= 0 && i < playList.size()) load(i);
    }

    /** Replaces the play list and plays entry i; a song already playing or paused there goes on undisturbed. */
    public void playMusic(List<SongInfo> list, int i) {
        List<SongInfo> copy = new ArrayList<>(list);
        playList.clear();
        playList.addAll(copy);
        if (i >= 0 && i < playList.size()) {
            load(i);
        } else {
            stopMusic();
            index = playList.isEmpty() ? -1 : 0;
        }
    }

    public void pauseMusic() {
        if (state != STATE_PLAYING) return;
        player.pause();
        state = STATE_PAUSED;
        dispatch(OnPlayerEventListener::onPlayerPause);
    }

    /** Resumes a paused song, or plays the current song again after a stop, an error or its end. */
    public void resumeMusic() {
        if (state == STATE_PAUSED) {
            player.start();
            state = STATE_PLAYING;
            dispatch(OnPlayerEventListener::onPlayerStart);
        } else if (state != STATE_PLAYING && state != STATE_ASYNC_LOADING && index >= 0) {
            load(index);
        }
    }

    public void stopMusic() {
        if (state != STATE_PLAYING && state != STATE_PAUSED && state != STATE_ASYNC_LOADING) return;
        player.reset();
        state = STATE_STOPPED;
        dispatch(OnPlayerEventListener::onPlayerStop);
    }

    /** Every play mode wraps around the list, so there is a next (and a previous) song once it holds two. */
    public boolean hasNext() {
        return playList.size() > 1;
    }

    public boolean hasPre() {
        return playList.size() > 1;
    }

    public void playNext() {
        if (hasNext()) load(step(1));
    }

    public void playPre() {
        if (hasPre()) load(step(-1));
    }

    public void seekTo(int ms) {
        if (state == STATE_PLAYING || state == STATE_PAUSED) player.seekTo(ms);
    }

    /** Position in ms of the current song; 0 unless it is playing or paused. */
    public long getProgress() {
        return state == STATE_PLAYING || state == STATE_PAUSED ? player.getCurrentPosition() : 0;
    }

    /** Length in ms of the current song; 0 unless it is playing or paused. */
    public int getDuration() {
        return state == STATE_PLAYING || state == STATE_PAUSED ? player.getDuration() : 0;
    }

    /** One of the STATE_ constants. */
    public int getStatus() {
        return state;
    }

    /** One of the PLAY_IN_ constants; it decides what plays after a song ends. */
    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int mode) {
        playMode = mode;
    }

    /** Index of the current song in the play list, -1 when the list is empty. */
    public int getCurrPlayingIndex() {
        return index;
    }

    /** Makes entry i the current song without starting it. */
    public void setCurrMusic(int i) {
        if (i >= 0 && i < playList.size()) index = i;
    }

    /** The current entry of the play list (the same object), or null. */
    public SongInfo getCurrPlayingMusic() {
        return index >= 0 && index < playList.size() ? playList.get(index) : null;
    }

    /** A copy of the play list; hand a changed copy back through playMusic. */
    public List<SongInfo> getPlayList() {
        return new ArrayList<>(playList);
    }

    /**
     * Removes the song from the play list. When it is the current song, the song after it plays if
     * isNeedToPlayNext is set and one is left; otherwise playback stops.
     */
    public void deleteSongInfoOnPlayList(SongInfo info, boolean isNeedToPlayNext) {
        int i = playList.indexOf(info);
        if (i < 0) return;
        playList.remove(i);
        if (i < index) {
            index--;
        } else if (i == index) {
            if (isNeedToPlayNext && !playList.isEmpty()) {
                load(i % playList.size());
            } else {
                stopMusic();
                index = Math.min(i, playList.size() - 1);
            }
        }
    }

    public void addPlayerEventListener(OnPlayerEventListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removePlayerEventListener(OnPlayerEventListener listener) {
        listeners.remove(listener);
    }

    private int step(int direction) {
        int size = playList.size();
        if (playMode == PLAY_IN_RANDOM && size > 1) {
            int r = random.nextInt(size - 1);
            return r >= index ? r + 1 : r;
        }
        return Math.floorMod(index + direction, size);
    }

    private void load(int i) {
        index = i;
        SongInfo song = playList.get(i);
        if (song.equals(loaded) && (state == STATE_PLAYING || state == STATE_PAUSED || state == STATE_ASYNC_LOADING)) {
            return;
        }
        loaded = song;
        MediaPlayer p = player();
        p.reset();
        state = STATE_ASYNC_LOADING;
        dispatch(l -> l.onMusicSwitch(song));
        dispatch(l -> l.onAsyncLoading(false));
        try {
            p.setDataSource(song.getSongUrl());
            p.prepareAsync();
        } catch (Exception e) {
            fail("Cannot play " + song.getSongUrl() + ": " + e);
        }
    }

    private MediaPlayer player() {
        if (player != null) return player;
        player = new MediaPlayer();
        if (context != null && context.checkCallingOrSelfPermission(Manifest.permission.WAKE_LOCK)
                == PackageManager.PERMISSION_GRANTED) {
            player.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
        }
        player.setOnPreparedListener(mp -> {
            if (state != STATE_ASYNC_LOADING) return;
            dispatch(l -> l.onAsyncLoading(true));
            mp.start();
            state = STATE_PLAYING;
            dispatch(OnPlayerEventListener::onPlayerStart);
        });
        player.setOnCompletionListener(mp -> {
            state = STATE_IDLE;
            dispatch(OnPlayerEventListener::onPlayCompletion);
            if (playList.isEmpty() || state != STATE_IDLE) return;
            if (playMode == PLAY_IN_SINGLE_LOOP) {
                mp.start();
                state = STATE_PLAYING;
                dispatch(OnPlayerEventListener::onPlayerStart);
            } else {
                load(step(1));
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            fail("MediaPlayer error " + what + " (" + extra + ")");
            return true;
        });
        return player;
    }

    private void fail(String message) {
        state = STATE_ERROR;
        dispatch(l -> l.onError(message));
    }

    private void dispatch(Event event) {
        Runnable r = () -> {
            for (OnPlayerEventListener l : new ArrayList<>(listeners)) event.send(l);
        };
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }
}
