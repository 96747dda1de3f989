/*
 * Follows the banner ad's flow but sends each request to MiSdk.showFeedInterstitialAd, so the ad
 * covers the activity's whole content view instead of the bottom container; percentage is the
 * inherited chance that a request is sent.
 */
package com.meltetia.sdk.ads;

import android.app.Activity;

import com.meltetia.mi.FeedAdCallback;
import com.meltetia.mi.MiSdk;

/**
 * 信息流插页广告: FeedBannerAd's guards, through MiSdk's interstitial call.
 */
public class FeedInterstitialAd extends FeedBannerAd {
    public FeedInterstitialAd(String adId, Integer percentage) {
        super(adId, percentage);
    }

    @Override
    protected void request(Activity act, FeedAdCallback callback) {
        MiSdk.showFeedInterstitialAd(act, getAdId(), callback, percentage);
    }

    /**
     * The interstitial closes itself; nothing is held here to release.
     */
    @Override
    public void destroy(Activity act) {
    }
}
