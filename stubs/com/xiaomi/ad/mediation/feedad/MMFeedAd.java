/*
 * Stand-in for the ad SDK that MiSdk wraps (an ad service, not rebuilt here): a feed ad, shown
 * as a blue view with the word "Ad" in the parent that it is given.
 */
package com.xiaomi.ad.mediation.feedad;

import android.graphics.Color;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAd;

public class MMFeedAd extends MMAd {
    public MMFeedAd(String adId) {
        super(adId);
    }

    public void show(ViewGroup parent, FeedAdInteractionListener listener) {
        addView(parent, "Ad", Color.rgb(21, 101, 192), () -> listener.onAdClosed(this));
        listener.onAdShown(this);
    }

    public interface FeedAdInteractionListener {
        void onAdShown(MMFeedAd ad);

        void onAdClosed(MMFeedAd ad);
    }
}
