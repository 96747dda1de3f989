/*
 * Builds feed banner and feed interstitial ads wrapped in an Interval decorator. Each ad gets a
 * percentage that is fixed when the factory is constructed, based on one ad id's server status.
 */
package com.meltetia.sdk;

import com.meltetia.sdk.ads.FeedBannerAd;
import com.meltetia.sdk.ads.FeedInterstitialAd;
import com.meltetia.sdk.decorate.Interval;
import com.meltetia.service.ServiceSdk;

public class ServerPercentageAdFactory extends AdFactory {
    /**
     * Read once in the constructor; a later change in ServiceSdk does not affect ads from this
     * factory.
     */
    private final Integer percentage;

    /**
     * @param adServerId 后台上配置的广告id
     * @param percentage 根据后台和这个值判断是否显示广告
     */
    public ServerPercentageAdFactory(Integer adServerId, Integer percentage) {
        Boolean status = ServiceSdk.getAdStatus(adServerId);
        // Example: if ServiceSdk has no entry (init not finished, failed, or unknown id), status
        // is null and percentage becomes 100; with status true and argument 60, it stays 60.
        if (status == null || !status) this.percentage = 100;
        else this.percentage = percentage;
    }

    @Override
    public Ad create(AdType adType, CreateOptions createOptions) {
        // REWARD falls through to null here.
        switch (adType) {
            case FEED_BANNER:
                return new Interval(new FeedBannerAd(createOptions.getAdId(), percentage),
                        createOptions.getAdServerId(), createOptions.getInterval());
            case FEED_INTERSTITIAL:
                return new Interval(new FeedInterstitialAd(createOptions.getAdId(), percentage),
                        createOptions.getAdServerId(), createOptions.getInterval());
        }
        return null;
    }
}
