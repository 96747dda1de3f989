/*
 * Server decorator that holds back shows coming too soon after the last one; the check runs only
 * after the switch said on. Only a show whose showSuccess fires stamps lastShow, and the first
 * show always passes because lastShow starts null.
 */
package com.meltetia.sdk.decorate;

import android.app.Activity;
import android.os.SystemClock;

import com.meltetia.sdk.Ad;

import java.util.Map;

/**
 * 间隔显示: behind the server switch, a show within interval milliseconds of the ad's last
 * reported show gives showFailure.
 */
public class Interval extends Server {
    private final Long interval;//间隔
    private Long lastShow = null;//上次显示的时间

    public Interval(Ad ad, Integer adServerId, Long interval) {
        super(ad, adServerId);
        this.interval = interval;
    }

    @Override
    protected void showAd(Activity act, Runnable showSuccess, Runnable showClose, Runnable showFailure,
            Map<String, Object> extraMap) {
        // elapsedRealtime is unaffected by wall-clock changes. With interval 1000 and lastShow
        // 5000, a show at 5999 fails (999 < 1000) and one at 6000 goes on.
        if (lastShow != null && SystemClock.elapsedRealtime() - lastShow < interval) {
            if (showFailure != null) showFailure.run();
            return;
        }
        super.showAd(act, () -> {
            lastShow = SystemClock.elapsedRealtime();
            if (showSuccess != null) showSuccess.run();
        }, showClose, showFailure, extraMap);
    }
}
