/*
 * Loads native, banner and interstitial ads from the Facebook and Google ad SDKs and places them
 * in the app's screens. Public entry points map each screen to a numeric position id.
 * AdPositionClient resolves that id asynchronously into a message whose arg1 picks the network,
 * arg2 the format and obj the placement id, and the private getAdByPosId overloads build and load
 * the matching ad. Native and banner ads are drawn straight into the caller's ViewGroup. Loaded
 * interstitials go to AdDataManager, which holds a queue for in-app screens plus separate single
 * slots for splash and exit. Requests check the switches in SharedPreferencesManager's index
 * first, and exceptions are printed and swallowed rather than passed to callers.
 */
package cn.zalmerix.hellomusic.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalmerix.hellomusic.R;
import cn.zalmerix.hellomusic.application.MyApplication;
import cn.zalmerix.hellomusic.utils.LogUtils;
import cn.zalmerix.hellomusic.utils.SharedPreferencesManager;

import com.adposition.sdk.client.AdPositionClient;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;
import java.util.Random;

/**
 * Has only static members; the mutable state is the isLoadError flag plus whatever AdDataManager
 * holds.
 */
public class AdManagement {
    /**
     * Static and shared by every native request on either network. It starts true and a loaded
     * native ad sets it again; each failure handler clears it before retrying, so a failing retry
     * cannot start another one.
     */
    private static boolean isLoadError = true;
    private static String TestDevice = "YOUR_TEST_DEVICE_ID";

    //从所有广告位取值
    private static void getAdByPosId(final int providerPosId, boolean isLargeBanner, final ViewGroup adFrameLayout) {
        // With no stored index there are no ad switches to read, so nothing is requested.
        if (SharedPreferencesManager.INSTANCE.getIndex() == null) {
            return;
        }
        try {
            Context context = MyApplication.Companion.getInstances();
            // isShowAd is the master switch here; the per-format switches are checked later,
            // inside the callback, once the format is known.
            if (SharedPreferencesManager.INSTANCE.getIndex().isShowAd() == 0) {
                return;
            }
            // arg1: 1 = Facebook, 2 = Google; arg2: 1 = native, 2 = banner
            AdPositionClient.requestAdPosition(providerPosId, message -> {
                try {
                    // Only what == 1 is acted on; any other message leaves the frame untouched.
                    // The lambda returns false on every path.
                    if (message.what == 1) {
                        int provider = message.arg1;
                        int type = message.arg2;
                        if (provider == 1) {
                            if (type == 1) {
                                // Skips the Facebook native ad when there is no frame to draw into
                                // or native ads are switched off.
                                if (adFrameLayout == null || SharedPreferencesManager.INSTANCE.getIndex().isShowNativeAd() == 0) {
                                    return false;
                                }
                                // obj carries the placement id for the chosen network, passed
                                // through as a string.
                                NativeAd nativeAd = new NativeAd(context, message.obj.toString());
                                nativeAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onError(Ad ad, AdError error) {
                                        LogUtils.INSTANCE.d("AdHelperNativeAd","onError----->" + error.getErrorMessage() + "------" + ad.getPlacementId());

                                        if (isLoadError) {
                                            isLoadError = false;
                                            // nextInt(4) + 1 gives 1 to 4 and a 2 becomes 1. The
                                            // retry therefore picks position 1 half the time and 3
                                            // or 4 a quarter each, and never position 2.
                                            int posId = new Random().nextInt(4) + 1;
                                            if (posId == 2)
                                                posId -= 1;
                                            // The retry reuses the same frame with isLargeBanner
                                            // false, so if the new position resolves to a Google
                                            // banner it gets the 50 dp height.
                                            getAdByPosId(posId, false, adFrameLayout);
                                        }
                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        LogUtils.INSTANCE.d("AdHelperNativeAd","onAdLoaded----->" + ad.getPlacementId());
                                        // Re-arms the failure retry for the next native request on
                                        // either network.
                                        isLoadError = true;

                                        adFrameLayout.setVisibility(View.VISIBLE);
                                        // Inflating with the frame as parent but without attaching
                                        // gives the root the frame's layout params. removeAllViews
                                        // then replaces any earlier ad in this frame before the
                                        // new one is added.
                                        View adView = LayoutInflater.from(context).inflate(R.layout.native_fb_big_ad_layout, adFrameLayout, false);
                                        adFrameLayout.removeAllViews();
                                        adFrameLayout.addView(adView);

                                        ImageView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                                        ImageView iv_hint = adView.findViewById(R.id.iv_hint);
                                        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                                        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                                        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                                        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                                        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                                        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                                        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                                        nativeAdTitle.setText(nativeAd.getAdTitle());
                                        nativeAdBody.setText(nativeAd.getAdBody());
                                        // Raises iv_hint above its siblings so the ad content
                                        // drawn after it does not cover it.
                                        iv_hint.bringToFront();

                                        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);
                                        nativeAdMedia.setNativeAd(nativeAd);
                                        // Registers the whole inflated layout, so a tap anywhere
                                        // in it counts as an interaction with this ad.
                                        nativeAd.registerViewForInteraction(adView);

                                        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                                        // The AdChoices badge is built at runtime and added to
                                        // ad_choices_container after the layout is already in the
                                        // frame.
                                        AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                                        adChoicesContainer.addView(adChoicesView);
                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {
                                        LogUtils.INSTANCE.d("AdHelperNativeAd","onAdClicked----->" + ad.getPlacementId());
                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {
                                        LogUtils.INSTANCE.d("AdHelperNativeAd","onLoggingImpression----->" + ad.getPlacementId());
                                    }
                                });
                                // Loading starts only after the listener is set, so each outcome
                                // reaches one of the callbacks above.
                                nativeAd.loadAd();

                            }
                        } else if (provider == 2) {
                            if (type == 1) {
                                LogUtils.INSTANCE.d("googleId",message.obj);
                                com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(context,  message.obj.toString());
                                builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                                    @Override
                                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                        // A Google native success also re-arms the shared flag, so
                                        // a later failure on either network can retry again.
                                        isLoadError = true;

                                        try {
                                            //动态加载广告布局到 ad_frame 里
                                            UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(R.layout.ad_unified, null);
                                            // Assets are bound before the view is added.
                                            // populateUnifiedNativeAdView catches its own
                                            // exceptions, so a partly bound view can still be
                                            // added to the frame.
                                            populateUnifiedNativeAdView(unifiedNativeAd, adView);
                                            adFrameLayout.removeAllViews();
                                            adFrameLayout.addView(adView);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                // Video native ads start muted; the options apply to every ad this
                                // builder loads.
                                VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
                                com.google.android.gms.ads.formats.NativeAdOptions adOptions = new com.google.android.gms.ads.formats.NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
                                builder.withNativeAdOptions(adOptions);
                                com.google.android.gms.ads.AdListener adListener = new com.google.android.gms.ads.AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {
                                        if (isLoadError) {
                                            isLoadError = false;
                                            // Same 1-to-4 draw as the Facebook handler, but here a
                                            // 2 becomes 3. Position 3 therefore comes up half the
                                            // time, and 1 or 4 a quarter each.
                                            int posId = new Random().nextInt(4) + 1;
                                            if (posId == 2)
                                                posId = posId + 1;
                                            getAdByPosId(posId, false, adFrameLayout);
                                        }
                                    }
                                };
                                // withAdListener receives the load failures; successes arrive
                                // through the unified-ad listener registered above.
                                com.google.android.gms.ads.AdLoader adLoader = builder.withAdListener(adListener).build();
                                adLoader.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
                            } else if (type == 2) {
                                // With the banner switch off, nothing is added to the frame.
                                if (SharedPreferencesManager.INSTANCE.getIndex().isShowBannerAd() == 0)
                                    return false;
                                com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);
                                adView.setAdUnitId(message.obj.toString());
                                // MATCH_PARENT is -1, the width AdSize treats as full width; only
                                // the height changes, 90 dp when large and 50 dp otherwise.
                                if (isLargeBanner)
                                    adView.setAdSize(new AdSize(ViewGroup.LayoutParams.MATCH_PARENT, 90));
                                else
                                    adView.setAdSize(new AdSize(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                                // The wrapper layout is appended to the frame without clearing it
                                // first. Callers that reuse a frame clear it themselves, as the
                                // comment and classify-item helpers do.
                                View adBanner = View.inflate(context, R.layout.layout_banner_ad, null);
                                adFrameLayout.addView(adBanner);
                                ImageView ivClose = adBanner.findViewById(R.id.iv_close);
                                ImageView ivHint = adBanner.findViewById(R.id.iv_ad_hint);
                                RelativeLayout rlFbBanner = adBanner.findViewById(R.id.rl_fb_banner);
                                // The AdView sits inside rl_fb_banner of the wrapper layout rather
                                // than directly in the frame.
                                rlFbBanner.addView(adView);
                                adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                                    @Override
                                    public void onAdClicked() {
                                        super.onAdClicked();
                                        //广告点击事件
                                    }

                                    @Override
                                    public void onAdLoaded() {
                                        LogUtils.INSTANCE.d("AdHelperBannerAd","onAdLoaded----->");

                                        // The frame and wrapper are made visible only when a
                                        // banner arrives; a failed banner has no handler and
                                        // leaves them as they were.
                                        adFrameLayout.setVisibility(View.VISIBLE);
                                        adBanner.setVisibility(View.VISIBLE);
                                        // Raised to the front within their parent so they stay
                                        // above the ad content.
                                        ivHint.bringToFront();
                                        ivClose.bringToFront();
                                    }
                                });
                                // Closing hides the whole frame, not just this banner, and
                                // destroys the AdView. The frame stays hidden until a later
                                // Facebook native or banner load sets it visible again.
                                ivClose.setOnClickListener(v -> {
                                    adFrameLayout.setVisibility(View.GONE);
                                    adView.destroy();
                                });
                                com.google.android.gms.ads.AdRequest adRequest =
                                        new com.google.android.gms.ads.AdRequest.Builder().build();
                                adView.loadAd(adRequest);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Interstitial variant: resolves the position and, when arg2 is 3, loads a Facebook or Google
     * interstitial. It passes the ad object to onInterstitial.onSuccess once loaded and calls
     * onClose when the ad is dismissed. Load failures are only logged: onError is never called
     * from this method, and isLoadError plays no part.
     */
    private static void getAdByPosId(int providerPosId, OnInterstitial onInterstitial) {
        try {
            Context context = MyApplication.Companion.getInstances();
            // Only the interstitial switch is read here. A missing index throws inside the try and
            // is caught, so nothing loads.
            if (SharedPreferencesManager.INSTANCE.getIndex().isShowInterstitialAd() == 0) {
                return;
            }
            // arg1: 1 = Facebook, 2 = Google; arg2: 3 = interstitial
            AdPositionClient.requestAdPosition(providerPosId, message -> {
                try {
                    if (message.what == 1) {
                        int provider = message.arg1;
                        int type = message.arg2;
                        if (provider == 1) {
                            if (type == 3) {
                                LogUtils.INSTANCE.d("AdHelper插屏", providerPosId);
                                // Stops loading once AdDataManager reports more than one ad. The
                                // check runs when the position resolves, so loads already in
                                // flight can still add to the count afterwards.
                                if (AdDataManager.getInstance().getSize() > 1) {
                                    return false;
                                }
                                InterstitialAd interstitialAd = new InterstitialAd(context, message.obj.toString());
                                interstitialAd.setAdListener(new InterstitialAdListener() {
                                    @Override
                                    public void onError(Ad ad, AdError error) {
                                        // A Facebook load failure is logged and nothing else
                                        // happens; the caller gets no callback.
                                        LogUtils.INSTANCE.d("AdHelperInterstitialAd",providerPosId + "onAdFailedToLoad----->" + error.getErrorCode());
                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        LogUtils.INSTANCE.d("AdHelperInterstitialAd",providerPosId + "onAdLoaded----->");
                                        // Hands the Facebook InterstitialAd object itself to the
                                        // callback, and callers tell the networks apart with
                                        // instanceof.
                                        onInterstitial.onSuccess(interstitialAd);
                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {
                                        LogUtils.INSTANCE.d("showFacebookScreenAd","onAdClicked");

                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {
                                        LogUtils.INSTANCE.d("showFacebookScreenAd","onLoggingImpression");

                                    }

                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {
                                        LogUtils.INSTANCE.d("showFacebookScreenAd","onInterstitialDisplayed");

                                    }

                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        LogUtils.INSTANCE.d("AdHelperInterstitialAd",providerPosId + "onAdClosed----->");
                                        onInterstitial.onClose();
                                    }
                                });
                                interstitialAd.loadAd();
                            }
                        } else if (provider == 2) {
                            if (type == 3) {
                                LogUtils.INSTANCE.d("AdHelper插屏", providerPosId);
                                if (AdDataManager.getInstance().getSize() > 1) {
                                    return false;
                                }
                                com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
                                interstitialAd.setAdUnitId(message.obj.toString());
                                com.google.android.gms.ads.AdRequest adRequest =
                                        new com.google.android.gms.ads.AdRequest.Builder().build();
                                interstitialAd.loadAd(adRequest);
                                interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                                    @Override
                                    public void onAdLoaded() {
                                        LogUtils.INSTANCE.d("AdHelperInterstitialAd",providerPosId + "onAdLoaded----->");


                                        // The Google InterstitialAd object is passed on unshown;
                                        // showing it is left to whoever takes it from
                                        // AdDataManager.
                                        onInterstitial.onSuccess(interstitialAd);
                                    }

                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {
                                        LogUtils.INSTANCE.d("AdHelperInterstitialAd",providerPosId + "onAdFailedToLoad----->" + errorCode);

                                    }

                                    @Override
                                    public void onAdClosed() {
                                        LogUtils.INSTANCE.d("AdHelperInterstitialAd",providerPosId + "onAdClosed----->");

                                        // onClose fires when the user closes the ad, the same as
                                        // the Facebook branch's dismissal callback.
                                        onInterstitial.onClose();
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Binds a Google unified native ad into the ad_unified layout. It registers each asset view
     * with the UnifiedNativeAdView, fills texts and images, hides views whose assets are absent,
     * and calls setNativeAd last. Any exception, such as a missing view id, is printed and leaves
     * the view partly filled.
     */
    private static void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        try {
            // 适用于视频.
            VideoController vc = nativeAd.getVideoController();
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });


            com.google.android.gms.ads.formats.MediaView mediaView = adView.findViewById(R.id.ad_media);
            ImageView mainImageView = adView.findViewById(R.id.ad_image);

            // Either the media view or the image view is used, never both; the unused one is set
            // GONE so it takes no space.
            if (vc.hasVideoContent()) {
                adView.setMediaView(mediaView);
                mainImageView.setVisibility(View.GONE);
            } else {
                adView.setImageView(mainImageView);
                mediaView.setVisibility(View.GONE);
                // Only the first image is shown; a null or empty list leaves the image view blank.
                List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeAd.getImages(); //主要图片资源大于集合0
                if (images != null && images.size() > 0) {
                    mainImageView.setImageDrawable(images.get(0).getDrawable());
                }
            }

            // Asset views must be registered before their getters are used below. Headline, body
            // and call to action are then filled without null checks, unlike the optional assets
            // that follow.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline()); //主题
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody()); //描述
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

            // A missing icon collapses its view with GONE, while price, store, rating and
            // advertiser use INVISIBLE and keep their space.
            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable()); //icon 资源
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }

            if (nativeAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            }

            // getStarRating returns a Double; floatValue converts it for the RatingBar.
            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView())
                        .setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }

            // Called after every asset view is registered and filled, so the SDK sees the finished
            // view it tracks clicks and impressions on.
            adView.setNativeAd(nativeAd);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Picks one interstitial id at random from the index's interstitial list and loads it
     * directly, with no position lookup. Ids containing an underscore go to Facebook, the rest to
     * Google. A loaded ad is both passed to onSuccess and kept in AdDataManager's splash slot for
     * showInterstitialBySplash. onError is called when ads or interstitials are switched off, the
     * list is empty or the load fails, but a missing index returns with no callback at all.
     */
    public static void getAdByInterstitialOnSplash(OnInterstitial onInterstitial){
        if (SharedPreferencesManager.INSTANCE.getIndex() == null) {
            return;
        }
        try {
            Context context = MyApplication.Companion.getInstances();
            if (SharedPreferencesManager.INSTANCE.getIndex().isShowAd() == 0||SharedPreferencesManager.INSTANCE.getIndex().isShowInterstitialAd() == 0||SharedPreferencesManager.INSTANCE.getIndex().getInterstitialAdList().size()==0){
                onInterstitial.onError();
                return;
            }
            List<String> list=SharedPreferencesManager.INSTANCE.getIndex().getInterstitialAdList();
            String id;
            // A single id is taken at index 0. With three ids, nextInt(3) yields 0, 1 or 2, each
            // equally likely.
            if(list.size()==1)
                id=list.get(0);
            else
                id=list.get(new Random().nextInt(list.size()));

            // Facebook placement ids contain an underscore
            if(id.contains("_")){
                InterstitialAd interstitialAd = new InterstitialAd(context, id);
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
            public void onError(Ad ad, AdError error) {
                        LogUtils.INSTANCE.d("AdHelperInterstitialAd",id + "onAdFailedToLoad----->" + error.getErrorCode());

                        onInterstitial.onError();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                        LogUtils.INSTANCE.d("AdHelperInterstitialAd",id + "onAdLoaded----->");


                        // onSuccess runs before the ad is stored, so calling
                        // showInterstitialBySplash from inside onSuccess finds the slot still
                        // empty.
                        onInterstitial.onSuccess(interstitialAd);
                        AdDataManager.getInstance().setSplashInterstitialAd(interstitialAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                LogUtils.INSTANCE.d("showFacebookScreenAd","onAdClicked");

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                LogUtils.INSTANCE.d("showFacebookScreenAd","onLoggingImpression");

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                LogUtils.INSTANCE.d("showFacebookScreenAd","onInterstitialDisplayed");

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                        LogUtils.INSTANCE.d("AdHelperInterstitialAd",id + "onAdClosed----->");
                        onInterstitial.onClose();
            }
        });
                interstitialAd.loadAd();
                    }else {
                com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
                interstitialAd.setAdUnitId(id);
                com.google.android.gms.ads.AdRequest adRequest =
                        new com.google.android.gms.ads.AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
                interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        LogUtils.INSTANCE.d("AdHelperInterstitialAdGP",id + "onAdLoaded----->");
                        onInterstitial.onSuccess(interstitialAd);
                        // Same order as the Facebook branch: callback first, then the splash slot.
                        AdDataManager.getInstance().setSplashInterstitialAd(interstitialAd);

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        LogUtils.INSTANCE.d("AdHelperInterstitialAdGP",id + "onAdFailedToLoad----->" + errorCode);
                        onInterstitial.onError();

                    }

                    @Override
                    public void onAdClosed() {
                        LogUtils.INSTANCE.d("AdHelperInterstitialAdGP",id + "onAdClosed----->");
                        onInterstitial.onClose();
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the ad saved by getAdByInterstitialOnSplash, attaching the caller's listener for
     * whichever network it came from, and returns true. It returns false when nothing is saved or
     * showing throws. The slot is emptied only after show returns, so a shown splash ad is not
     * shown again.
     */
    public static boolean showInterstitialBySplash(com.google.android.gms.ads.AdListener adListener, InterstitialAdListener facebookInterstitialAdListener) {
        try {
            Object obj = AdDataManager.getInstance().getSplashInterstitialAd();
            if (obj != null) {
                // Any stored object that is not a Google InterstitialAd is cast to the Facebook
                // type.
                if (obj instanceof com.google.android.gms.ads.InterstitialAd) {
                    ((com.google.android.gms.ads.InterstitialAd) obj).setAdListener(adListener);
                    ((com.google.android.gms.ads.InterstitialAd) obj).show();
                } else {
                    ((InterstitialAd) obj).setAdListener(facebookInterstitialAdListener);
                    ((InterstitialAd) obj).show();
                }
                AdDataManager.getInstance().setSplashInterstitialAd(null);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Callback for interstitial loads. onSuccess receives either a Google or a Facebook
     * InterstitialAd, and onClose and onError default to no-ops so callers override only what they
     * need.
     */
    public interface OnInterstitial {
        void onSuccess(Object object);
        default void onClose(){

        }
        default void onError(){

        }
    }


    /**
     * Each main-menu entry first shows one queued ad, if there is one, then requests a replacement
     * for its own position, 20 to 23 across these four methods.
     */
    public static void getAdByInterstitialOnMainMenuRecommend() {
        showAdByInterstitial();
        getAdByInterstitial(20);
    }

    public static void getAdByInterstitialOnMainMenuClassify() {
        showAdByInterstitial();
        getAdByInterstitial(21);
    }

    public static void getAdByInterstitialOnMainMenuSearch() {
        showAdByInterstitial();
        getAdByInterstitial(22);
    }

    public static void getAdByInterstitialOnMainMenuMine() {
        showAdByInterstitial();
        getAdByInterstitial(23);
    }


    /**
     * These only preload and never show. Positions 25, 26 and 27 are also requested by the
     * classify, search and player helpers, and every loaded interstitial joins one queue, so the
     * position only chooses which placement AdPositionClient returns.
     */
    public static void getAdByInterstitialOnMainRecommend() {
        getAdByInterstitial(24);
    }

    public static void getAdByInterstitialOnMainClassify() {
        getAdByInterstitial(25);
    }

    public static void getAdByInterstitialOnClassify() {
        showAdByInterstitial();
        getAdByInterstitial(25);
    }

    public static void getAdByInterstitialOnMainSearch() {
        getAdByInterstitial(26);
    }

    public static void getAdByInterstitialOnMainMine() {
        getAdByInterstitial(27);
    }

    public static void getAdByInterstitialOnYoutubePlayer() {
        showAdByInterstitial();
        getAdByInterstitial(27);
    }


    public static void getAdByInterstitialOnSearch() {
        showAdByInterstitial();
        getAdByInterstitial(26);
    }


    /**
     * ==========banner广告===========
     */
    public static void getAdByBannerOnRecommend(ViewGroup adFrameLayout) {
        // The banner helpers map screens to positions 1 and 3 to 11, all with the small size.
        // Through AdPositionClient, the position decides whether a native ad or a banner appears.
        getAdByPosId(1, false, adFrameLayout);
    }

    public static void getAdByBannerOnRecommend1(ViewGroup adFrameLayout) {
        getAdByPosId(3, false, adFrameLayout);
    }

    public static void getAdByBannerOnRecommend2(ViewGroup adFrameLayout) {
        getAdByPosId(4, false, adFrameLayout);
    }

    public static void getAdByBannerOnClassify(ViewGroup adFrameLayout) {
        getAdByPosId(5, false, adFrameLayout);
    }

    public static void getAdByBannerOnSearch(ViewGroup adFrameLayout) {
        getAdByPosId(6, false, adFrameLayout);
    }

    public static void getAdByBannerOnMine(ViewGroup adFrameLayout) {
        getAdByPosId(7, false, adFrameLayout);
    }

    public static void getAdByBannerOnMine1(ViewGroup adFrameLayout) {
        getAdByPosId(8, false, adFrameLayout);
    }

    public static void getAdByBannerOnMine2(ViewGroup adFrameLayout) {
        getAdByPosId(9, false, adFrameLayout);
    }

    public static void getAdByBannerOnYoutubePlayer(ViewGroup adFrameLayout, ViewGroup adFrameLayout2) {
        // Two independent requests, one per frame. Each can fail and retry on its own, but they
        // share the single isLoadError flag.
        getAdByPosId(10, false, adFrameLayout);
        getAdByPosId(11, false, adFrameLayout2);
    }

    //13-17
    public static void getAdByBannerOnYoutubePlayerComment(ViewGroup adFrameLayout) {
        // Cleared first because the banner path appends its wrapper instead of replacing the
        // frame's content.
        adFrameLayout.removeAllViews();
        getAdByPosId(new Random().nextInt(5) + 13, false, adFrameLayout);
    }

    public static void getAdByBannerOnClassifyItem(ViewGroup adFrameLayout) {
        // Same random positions as the comment banner but with isLargeBanner true, giving a 90 dp
        // height when the position resolves to a Google banner.
        adFrameLayout.removeAllViews();
        getAdByPosId(new Random().nextInt(5) + 13, true, adFrameLayout);
    }


    /**
     * Loads through position 18 and keeps the ad in AdDataManager's exit slot, replacing whatever
     * was there. onClose and onError keep their no-op defaults.
     */
    public static void getAdByInterstitialOnExit() {
        getAdByPosId(18, new OnInterstitial() {
            @Override
            public void onSuccess(Object object) {
                AdDataManager.getInstance().setExitInterstitialAd(object);
            }

        });
    }

    /**
     * Shows the saved exit ad with the caller's listener for its network and empties the slot.
     * With nothing saved it calls adListener.onAdClosed() directly, so the caller's close handling
     * also runs when there is no ad. The Facebook parameter is a FacebookInterstitialAdListener,
     * so it can be given as a lambda.
     */
    public static void showInterstitialByExit(FacebookInterstitialAdListener facebookInterstitialAdListener, com.google.android.gms.ads.AdListener adListener) {
        try {
            Object obj = AdDataManager.getInstance().getExitInterstitialAd();
            if (obj != null) {
                if (obj instanceof com.google.android.gms.ads.InterstitialAd) {
                    ((com.google.android.gms.ads.InterstitialAd) obj).setAdListener(adListener);
                    ((com.google.android.gms.ads.InterstitialAd) obj).show();
                } else {
                    ((InterstitialAd) obj).setAdListener(facebookInterstitialAdListener);
                    ((InterstitialAd) obj).show();
                }
                AdDataManager.getInstance().setExitInterstitialAd(null);
            } else {
                adListener.onAdClosed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shared loader for the in-app positions; a failed load leaves the queue unchanged.
     */
    private static void getAdByInterstitial(int posId) {
        getAdByPosId(posId, new OnInterstitial() {



            @Override
            public void onSuccess(Object object) {
                // Each successful load joins the shared queue, whichever position requested
                // it.
                AdDataManager.getInstance().setInterstitialAds(object);
            }

        });
    }


    /**
     * Shows the oldest queued interstitial if there is one and does nothing otherwise. The
     * listener set at load time stays attached, and its onClose is the no-op default.
     */
    public static void showAdByInterstitial() {
        try {
            Object obj = AdDataManager.getInstance().getInterstitialAds();
            // Unlike the splash and exit paths, this takes the oldest ad out of a queue, so each
            // loaded ad is shown once.
            if (obj != null) {
                if (obj instanceof com.google.android.gms.ads.InterstitialAd) {
                    ((com.google.android.gms.ads.InterstitialAd) obj).show();
                } else {
                    ((InterstitialAd) obj).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
