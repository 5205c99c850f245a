package cn.zalmerix.hellomusic.ad;

import android.app.Application;

import cn.zalmerix.hellomusic.utils.LogUtils;

/**
 * description :默认广告id
 * Holds the app-wide ad id that applies before the server index (IndexBean) arrives; the
 * per-position ids come from AdPositionClient and the interstitial ids from IndexBean.
 */
public class InitDefaultId {
    // Placeholder, like the test device id in AdManagement.
    private static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";

    private static final InitDefaultId INSTANCE = new InitDefaultId();

    public static InitDefaultId getInstance() {
        return INSTANCE;
    }

    /**
     * Called from MyApplication.onCreate.
     */
    public void init(Application application) {
        LogUtils.INSTANCE.d("InitDefaultId", application.getPackageName() + " ad app id " + ADMOB_APP_ID);
    }
}
