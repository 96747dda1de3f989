/*
 * Reward video ad that hands loading and showing to MiSdk and forwards the listener's events to
 * the caller's Runnables. load reports success as soon as the load call returns. show pulls an
 * optional reward Runnable out of extraMap under the key onAdReward. Each Runnable is null-checked
 * before it runs.
 */
package com.meltetia.sdk.ads;

import android.app.Activity;

import com.meltetia.mi.MiSdk;
import com.meltetia.sdk.Ad;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.Map;

public class RewardAd extends Ad {
    public RewardAd(String adId) {
        super(adId);
    }

    @Override
    public void load(Activity act, Runnable loadSuccess, Runnable loadFailure) {
        MiSdk.loadRewardAd(act, getAdId());

        // Success is reported once loadRewardAd returns, without waiting for any ready event;
        // loadFailure is never used.
        if (loadSuccess != null) loadSuccess.run();//直接执行
    }

    @Override
    public void show(Activity act, Runnable showSuccess, Runnable showClose, Runnable showFailure,
            Map<String, Object> extraMap) {
        //用于获取是否有奖励
        Runnable onAdReward = null;
        if (extraMap != null) {
            // A null map, a missing key or a value that is not a Runnable all leave onAdReward
            // null, so no reward callback will run.
            Object object = extraMap.get("onAdReward");
            if (object instanceof Runnable) {
                onAdReward = (Runnable) object;
            }
        }
        // Copied into a final local because the anonymous listener can only capture effectively
        // final variables, and onAdReward is reassigned above.
        final Runnable finalOnAdReward = onAdReward;
        MiSdk.showRewardAd(act, getAdId(), new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            //以下是Runnable案例，请确保Runnable不为空再用
            @Override
            public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                if (showSuccess != null) showSuccess.run();
            }

            @Override
            public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
            }

            @Override
            public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                // showClose runs on every close whether or not onAdReward fired, so granting a
                // reward belongs in the extraMap Runnable, not here.
                if (showClose != null) showClose.run();
            }

            @Override
            public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                if (showFailure != null) showFailure.run();
            }

            @Override
            public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                if (finalOnAdReward != null) finalOnAdReward.run();
            }

            // Completion and skip events are dropped; callers only learn of shown, closed, error
            // and reward.
            @Override
            public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
            }

            @Override
            public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
            }
        });
    }

    @Override
    public void destroy(Activity act) {
    }
}
