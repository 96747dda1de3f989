/*
 * Decorator that wraps any Ad and gates only its show on a backend switch, asked afresh through
 * ServiceSdk.adRun on every show. load and destroy pass straight through, so an ad may load while
 * its switch is off. Subclasses hook in after a positive answer by overriding showAd, as Interval
 * does, and wrappers can stack because each one is itself an Ad.
 */
package com.meltetia.sdk.decorate;

import android.app.Activity;

import com.meltetia.sdk.Ad;
import com.meltetia.service.ServiceSdk;

import java.util.Map;

/**
 * 根据后台开关决定是否显示广告: show reaches the ad only when the switch adServerId is on;
 * off, unknown or not fetched yet gives showFailure.
 */
public class Server extends Ad {
    private final Ad ad;
    private final Integer adServerId;//后台上配置的广告id

    public Server(Ad ad, Integer adServerId) {
        // Takes the wrapped ad's id, so getAdId gives the same answer at every depth of wrapping.
        super(ad.getAdId());
        this.ad = ad;
        this.adServerId = adServerId;
    }

    @Override
    public void load(Activity act, Runnable loadSuccess, Runnable loadFailure) {
        ad.load(act, loadSuccess, loadFailure);
    }

    @Override
    public void show(Activity act, Runnable showSuccess, Runnable showClose, Runnable showFailure,
            Map<String, Object> extraMap) {
        ServiceSdk.adRun(adServerId, status -> {
            if (status) showAd(act, showSuccess, showClose, showFailure, extraMap);
            else if (showFailure != null) showFailure.run();
        }, showFailure);
    }

    // 开关打开后显示广告
    protected void showAd(Activity act, Runnable showSuccess, Runnable showClose, Runnable showFailure,
            Map<String, Object> extraMap) {
        ad.show(act, showSuccess, showClose, showFailure, extraMap);
    }

    @Override
    public void destroy(Activity act) {
        ad.destroy(act);
    }
}
