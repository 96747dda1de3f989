/*
 * Stand-in for the ad SDK that MiSdk wraps (an ad service, not rebuilt here): an ad's error.
 * Compiled with the library for its tests, left out of its jar.
 */
package com.xiaomi.ad.mediation;

public class MMAdError {
    public final String errorMessage;

    public MMAdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
