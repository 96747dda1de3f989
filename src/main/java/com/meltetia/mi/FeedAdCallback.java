/*
 * Listener through which MiSdk reports a feed ad's load result, its showing and closing, and
 * errors.
 */
package com.meltetia.mi;

/**
 * 信息流广告的回调
 */
public interface FeedAdCallback {
    void onLoaded();

    void onLoadError(String message);

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdError(String message);
}
