/*
 * Feed banner ad whose load does nothing but report success; the banner is fetched and displayed
 * in show through request. Two flags, updated from FeedAdCallback events, drop repeated show calls
 * while a request is pending or a banner is up. destroy removes a banner only when one is marked
 * visible.
 */
package com.meltetia.sdk.ads;

import android.app.Activity;

import com.meltetia.mi.FeedAdCallback;
import com.meltetia.mi.MiSdk;
import com.meltetia.sdk.Ad;

import java.util.Map;

public class FeedBannerAd extends Ad {
    private boolean isShow = false;
    private boolean isLoad = false;//防止重复加载
    /**
     * Passed unchanged to MiSdk.showFeedBannerAd on every request; protected so an overriding
     * request can still read it.
     */
    protected final Integer percentage;

    public FeedBannerAd(String adId, Integer percentage) {
        super(adId);
        this.percentage = percentage;
    }

    @Override
    public void load(Activity act, Runnable loadSuccess, Runnable loadFailure) {
        // No fetching happens here, so loadSuccess runs at once and loadFailure is never called.
        if (loadSuccess != null) loadSuccess.run();
    }

    @Override
    public void show(Activity act, Runnable showSuccess, Runnable showClose, Runnable showFailure,
            Map<String, Object> extraMap) {
        // isLoad blocks a second request while one is pending; isShow blocks while a banner is
        // visible. Close clears both, and a load or ad error clears isLoad only.
        if (isLoad) return;
        if (isShow) return;
        isLoad = true;
        request(act, new FeedAdCallback() {
            //以下是Runnable案例，请确保Runnable不为空再用
            @Override
            public void onLoaded() {
            }

            @Override
            public void onLoadError(String message) {
                isLoad = false;
                if (showFailure != null) showFailure.run();
            }

            @Override
            public void onAdShow() {
                isShow = true;
                isLoad = false;
                if (showSuccess != null) showSuccess.run();
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdClose() {
                isShow = false;
                isLoad = false;
                if (showClose != null) showClose.run();
            }

            @Override
            public void onAdError(String message) {
                isLoad = false;
                if (showFailure != null) showFailure.run();
            }
        });
    }

    // 请求并显示广告
    protected void request(Activity act, FeedAdCallback callback) {
        MiSdk.showFeedBannerAd(act, getAdId(), callback, percentage);
    }

    @Override
    public void destroy(Activity act) {
        // With only a pending request (isLoad true, isShow false) nothing is called here and
        // isLoad stays set, so show keeps returning early until a callback clears it.
        if (isShow) {
            MiSdk.destroyFeedBannerAd();
            isShow = false;
        }
    }
}
