/*
 * Builds only reward ads, wrapping each RewardAd in a Server decorator with the options' server
 * id; other types yield null.
 */
package com.meltetia.sdk;

import com.meltetia.sdk.ads.RewardAd;
import com.meltetia.sdk.decorate.Server;

public class SimpleAdFactory extends AdFactory {
    @Override
    public Ad create(AdType adType, CreateOptions createOptions) {
        if (adType == AdType.REWARD) {
            return new Server(new RewardAd(createOptions.getAdId()), createOptions.getAdServerId());
        }
        return null;
    }
}
