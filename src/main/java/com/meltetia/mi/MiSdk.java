/*
 * Wraps the ad SDK's feed and reward video ads in static calls that draw into an Activity's
 * android.R.id.content view. A feed request first passes a percentage roll, then loads and shows
 * at once in a parent. The banner goes into one bottom-gravity FrameLayout that is reused while
 * the Activity stays the same; the interstitial goes straight over the content. Reward videos must
 * be loaded by loadRewardAd before showRewardAd takes them out of a map keyed by ad id. All of
 * this state is static, so every caller shares one banner slot and one reward map.
 */
package com.meltetia.mi;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 广告SDK的封装
 */
public class MiSdk {
    private static final String TAG = "MiSdk";
    private static final Random random = new Random();
    private static final Map<String, MMRewardVideoAd> rewardAds = new HashMap<>();//按广告id保存已加载的激励视频
    private static FrameLayout bannerContainer;//activity底部的Banner容器
    /**
     * The banner drawn in bannerContainer and destroyed with it. It is null when the last request
     * was skipped or failed to load, since showFeedAd returns null in those cases.
     */
    private static MMFeedAd bannerAd;

    /**
     * @param percentage 请求发给SDK的概率(百分比); a skipped request is reported through onAdError
     */
    public static void showFeedBannerAd(Activity act, String adId, FeedAdCallback callback, int percentage) {
        // A container left in another Activity is removed first, so the banner is rebuilt for act
        // rather than drawn into a different window.
        if (bannerContainer != null && bannerContainer.getContext() != act) destroyFeedBannerAd();
        if (bannerContainer == null) {
            bannerContainer = new FrameLayout(act);
            content(act).addView(bannerContainer, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        bannerAd = showFeedAd(bannerContainer, adId, callback, percentage);
    }

    public static void showFeedInterstitialAd(Activity act, String adId, FeedAdCallback callback, int percentage) {
        showFeedAd(content(act), adId, callback, percentage);
    }

    public static void destroyFeedBannerAd() {
        if (bannerAd != null) bannerAd.destroy();
        if (bannerContainer != null && bannerContainer.getParent() != null)
            ((ViewGroup) bannerContainer.getParent()).removeView(bannerContainer);
        bannerAd = null;
        bannerContainer = null;
    }

    public static void loadRewardAd(Activity act, String adId) {
        MMRewardVideoAd ad = new MMRewardVideoAd(adId);
        MMAdError error = ad.load();
        // A failed load stores nothing, so a video stored earlier under this id stays.
        if (error == null) rewardAds.put(adId, ad);
        else Log.w(TAG, "loadRewardAd: " + error.errorMessage);
    }

    /**
     * 显示已加载的激励视频, once; with none loaded the listener gets onAdError
     */
    public static void showRewardAd(Activity act, String adId, MMRewardVideoAd.RewardVideoAdInteractionListener listener) {
        // remove rather than get: each loaded video shows at most once, and a later show needs a
        // new loadRewardAd.
        MMRewardVideoAd ad = rewardAds.remove(adId);
        if (ad == null) listener.onAdError(null, new MMAdError("no reward video loaded for " + adId));
        else ad.show(content(act), listener);
    }

    private static MMFeedAd showFeedAd(ViewGroup parent, String adId, FeedAdCallback callback, int percentage) {
        // nextInt(100) gives 0..99, so percentage 30 sends on 30 of every 100 rolls; 0 or below
        // skips all requests and 100 or above skips none.
        if (random.nextInt(100) >= percentage) {
            callback.onAdError("skipped by percentage " + percentage);
            return null;
        }
        MMFeedAd ad = new MMFeedAd(adId);
        MMAdError error = ad.load();
        if (error != null) {
            callback.onLoadError(error.errorMessage);
            return null;
        }
        callback.onLoaded();
        ad.show(parent, new MMFeedAd.FeedAdInteractionListener() {
            @Override
            public void onAdShown(MMFeedAd mmFeedAd) {
                callback.onAdShow();
            }

            @Override
            public void onAdClosed(MMFeedAd mmFeedAd) {
                callback.onAdClose();
            }
        });
        return ad;
    }

    private static ViewGroup content(Activity act) {
        return act.findViewById(android.R.id.content);
    }
}
