/*
 * Stand-in for the ad SDK that MiSdk wraps (an ad service, not rebuilt here): a reward video.
 * It has no video to play: show adds a green view with the word "Reward" and reports shown,
 * video complete and the reward at once; a tap closes it.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.graphics.Color;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAd;
import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd extends MMAd {
    public MMRewardVideoAd(String adId) {
        super(adId);
    }

    public void show(ViewGroup parent, RewardVideoAdInteractionListener listener) {
        addView(parent, "Reward", Color.rgb(46, 125, 50), () -> listener.onAdClosed(this));
        listener.onAdShown(this);
        listener.onAdVideoComplete(this);
        listener.onAdReward(this, new MMAdReward());
    }

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }
}
