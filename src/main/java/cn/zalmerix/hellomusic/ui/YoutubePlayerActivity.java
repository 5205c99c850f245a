/*
 * Plays one YouTube video, named by the "id", "title" and "sub" intent extras, in an embedded
 * player, and lists its comment threads beneath it. onCreate reads the extras, starts player
 * initialization and requests the comments, which fill CommentAdapter when they arrive. If the
 * embedded player cannot initialize, the video is handed to the standalone YouTube player, and its
 * result comes back through onActivityResult under request code 90. Interstitial ads are shown on
 * creation and on each pause until Back is pressed, banner ads sit beside the player and in every
 * fifth comment row, and the window is moved to a fixed offset once attached.
 */
package cn.zalmerix.hellomusic.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalmerix.hellomusic.R;
import cn.zalmerix.hellomusic.ad.AdManagement;
import cn.zalmerix.hellomusic.bean.Item2;
import cn.zalmerix.hellomusic.bean.YoutubeCommenrDara;
import cn.zalmerix.hellomusic.utils.LogUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.List;

public class YoutubePlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    private YouTubePlayerView youTubePlayerView;
    /**
     * Set only once initialization succeeds, and null before that.
     */
    private YouTubePlayer youTubePlayer;

    private TextView title;
    private TextView sub;

    private RecyclerView recyclerView;
    private CommentAdapter adapter;

    /**
     * Video id from the "id" extra, used to cue the player, build the standalone intent and query
     * comments.
     */
    private String id;
    private String titles;
    private String subs;

    private LinearLayout adView1;
    private LinearLayout adView2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);

        AdManagement.showAdByInterstitial();

        // Any missing extra gives null here; a null id reaches cueVideo, the standalone intent and
        // the comment query unchanged.
        id = getIntent().getStringExtra("id");
        titles = getIntent().getStringExtra("title");
        subs = getIntent().getStringExtra("sub");

        adView1 = (LinearLayout) findViewById(R.id.youtube_player_ad_view1);
        adView2 = (LinearLayout) findViewById(R.id.youtube_player_ad_view2);

        recyclerView = (RecyclerView) findViewById(R.id.youtube_player_recycler_view);
        title = (TextView) findViewById(R.id.youtube_player_title);
        sub = (TextView) findViewById(R.id.youtube_player_sub);

        youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_player_play_view);
        // Initialization is asynchronous and ends in onInitializationSuccess or
        // onInitializationFailure.
        youTubePlayerView.initialize("YOUR_YOUTUBE_API_KEY", this);

        title.setText(titles);
        sub.setText(subs);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentAdapter(this);
        recyclerView.setAdapter(adapter);

        // The request runs while the adapter is already attached, so the list starts empty and
        // fills when the response arrives.
        getComment();

        AdManagement.getAdByBannerOnYoutubePlayer(adView1, adView2);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        //设置播放器行为和播放状态监听
        player.setPlaybackEventListener(playbackEventListener);
        // Listeners are attached before cueing so that the onLoaded callback produced by cueVideo
        // is caught.
        player.setPlayerStateChangeListener(playerStateChangeListener);
        //播放视频
        if (!wasRestored) {
            // cueVideo loads without playing, and onLoaded starts playback; a restored player
            // keeps its own state and is not cued again.
            player.cueVideo(id);
        }
        this.youTubePlayer = player;
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        LogUtils.INSTANCE.d("YouTubePlayer.Provider", provider);
        LogUtils.INSTANCE.d("YouTubeInitializationResult", errorReason);
        // Falls back to the standalone player, starting at 0 ms, with autoplay on and lightbox
        // off.
        Intent intent = YouTubeStandalonePlayer.createVideoIntent(this, "YOUR_YOUTUBE_API_KEY", id, 0, true, false);
        if (intent != null) {
            if (canResolveIntent(intent)) {
                // Request code 90 is the one onActivityResult checks.
                startActivityForResult(intent, 90);
            } else {
                //TODO:可以在此处下载最新版本的YouTube app或显示一个错误信息
                errorReason.SERVICE_MISSING.getErrorDialog(this, 1).show();
            }
        }
    }

    private boolean canResolveIntent(Intent intent) {
        List<ResolveInfo> resolveInfo = getPackageManager().queryIntentActivities(intent, 0);
        // A null or empty list means no installed activity can handle the standalone player
        // intent.
        return resolveInfo != null && !resolveInfo.isEmpty();
    }


    private YouTubePlayer.PlaybackEventListener playbackEventListener = new YouTubePlayer.PlaybackEventListener() {
        @Override
        public void onPlaying() {//视频播放时在调用
            LogUtils.INSTANCE.d("onPlaying", "1");
        }

        @Override
        public void onPaused() {//视频播放暂停后调用
            LogUtils.INSTANCE.d("onPaused", "1");
            // keycode_back is set in onKeyDown and never reset, so once Back is pressed no pause
            // shows an interstitial again, which avoids one when leaving the screen.
            if (!keycode_back) {
                AdManagement.getAdByInterstitialOnYoutubePlayer();
            }
        }

        @Override
        public void onStopped() {//视频播放停止时调用
            LogUtils.INSTANCE.d("onStopped", "1");
        }

        @Override
        public void onBuffering(boolean isBuffering) {//查询播放器缓冲状态
            LogUtils.INSTANCE.d("onBuffering", isBuffering);
        }

        @Override
        public void onSeekTo(int newPositionMillis) {//视频位置突然改变时调用
            LogUtils.INSTANCE.d("onSeekTo", newPositionMillis);
        }
    };

    private YouTubePlayer.PlayerStateChangeListener playerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {
        @Override
        public void onLoading() {//视频加载时调用
            LogUtils.INSTANCE.d("onLoading", "");
        }

        @Override
        public void onLoaded(String videoId) {//视频加载完成时调用
            LogUtils.INSTANCE.d("onLoaded", videoId);
            // Relies on youTubePlayer having been assigned in onInitializationSuccess before the
            // cued video finishes loading.
            youTubePlayer.play();
        }

        @Override
        public void onAdStarted() {//视频的播放因广告而停止时调用
            LogUtils.INSTANCE.d("onAdStarted", "");
        }

        @Override
        public void onVideoStarted() {//开始播放视频时调用
            LogUtils.INSTANCE.d("onVideoStarted", "");
        }

        @Override
        public void onVideoEnded() {//视频播放结束时被调用
            LogUtils.INSTANCE.d("onVideoEnded", "");
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason reason) {//视频播放错误时调用
            LogUtils.INSTANCE.d("onError", reason);
        }
    };

    private void getComment() {
        HttpParams params = new HttpParams();
        // With maxResults 100 and order "time", one request returns up to 100 newest comment
        // threads, and only this first page is fetched.
        params.put("part", "snippet", new boolean[0]);
        params.put("maxResults", "100", new boolean[0]);
        params.put("videoId", id, new boolean[0]);
        params.put("order", "time", new boolean[0]);
        params.put("key", "YOUR_YOUTUBE_API_KEY", new boolean[0]);

        OkGo.<String>get("https://www.googleapis.com/youtube/v3/commentThreads")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Each call parses the whole body with a new Gson; getItems() is both
                        // logged and used as the adapter's new data, replacing what it held.
                        YoutubeCommenrDara commenrDara = new Gson().fromJson(response.body(), YoutubeCommenrDara.class);
                        LogUtils.INSTANCE.d("commentThreadsSize", commenrDara.getItems().size());
                        adapter.setNewData(commenrDara.getItems());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only failed results of the standalone launch are handled; an OK result or any other
        // request code does nothing here.
        if (requestCode == 90 && resultCode != RESULT_OK) {
            YouTubeInitializationResult errorReason = YouTubeStandalonePlayer.getReturnedInitializationResult(intent);
            // Recoverable errors get the YouTube error dialog, and any other error only gets a
            // toast with its text.
            if (errorReason.isUserRecoverableError()) {
                errorReason.getErrorDialog(this, 0).show();
            } else {
                Toast.makeText(this, String.format("error: %s", errorReason.toString()), Toast.LENGTH_LONG).show();
            }
        }
    }

    private boolean keycode_back = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            keycode_back = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onAttachedToWindow() {
        View decorView = getWindow().getDecorView();
        WindowManager.LayoutParams attributes = (WindowManager.LayoutParams) decorView.getLayoutParams();
        // Anchoring at the left-top corner makes x and y offsets from that corner, so the window
        // sits 60 px right and 100 px down.
        attributes.gravity = Gravity.LEFT | Gravity.TOP;
        attributes.x = 60;
        attributes.y = 100;
        getWindowManager().updateViewLayout(decorView, attributes);
    }

    public class CommentAdapter extends BaseQuickAdapter<Item2, BaseViewHolder> {

        private Context context;

        public CommentAdapter(Context context) {
            super(R.layout.item_youtube_comment);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, Item2 item) {
            LinearLayout adView = (LinearLayout) helper.getView(R.id.item_youtube_comment_ad_view);
            adView.removeAllViews();
            // Rows are reused, so earlier ad views are cleared first; the modulo shows a banner in
            // rows 2, 7, 12 and so on, and hides the slot elsewhere.
            if (helper.getPosition() % 5 == 2) {
                adView.setVisibility(View.VISIBLE);
                AdManagement.getAdByBannerOnYoutubePlayerComment(adView);
            } else {
                adView.setVisibility(View.GONE);
            }

            try {
                // The catch covers both Glide failures and a null anywhere in the snippet chain,
                // leaving the avatar unloaded.
                Glide.with(context)
                        .load(item.getSnippet().getTopLevelComment().getSnippet().getAuthorProfileImageUrl())
                        .into((ImageView) helper.getView(R.id.item_youtube_comment_avatar));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The concatenation with "" passes a String to setText, and a null text appears as
            // "null".
            helper.setText(R.id.item_youtube_comment_text, "" + item.getSnippet().getTopLevelComment().getSnippet().getTextOriginal());
        }

    }
}
