/*
 * Contract shared by every ad kind and every decorator: load, show and destroy report through
 * Runnables. The extraMap carries per-show extras, such as an onAdReward Runnable for reward ads.
 */
package com.meltetia.sdk;

import android.app.Activity;

import java.util.Map;

/**
 * 广告基类
 */
public abstract class Ad {
    private final String adId;//广告id

    public Ad(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }

    public abstract void load(Activity act, Runnable loadSuccess, Runnable loadFailure);

    public abstract void show(Activity act, Runnable showSuccess, Runnable showClose, Runnable showFailure,
            Map<String, Object> extraMap);

    public abstract void destroy(Activity act);
}
