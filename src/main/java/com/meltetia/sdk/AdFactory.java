/*
 * Maps each ad type to a concrete factory and returns the Ad that factory builds. Feed banner and
 * feed interstitial go through ServerPercentageAdFactory, and reward goes through SimpleAdFactory.
 * CreateOptions carries the ad id, server id and interval that each factory hands on. A new
 * factory is built on every call, so ServerPercentageAdFactory's server status lookup runs again
 * on each createAd.
 */
package com.meltetia.sdk;

public abstract class AdFactory {

    /**
     * 生成Ad类
     *
     * @param adType        广告类型
     * @param createOptions 其他配置
     * @return Ad
     */
    public static Ad createAd(AdType adType, CreateOptions createOptions) {
        // Any other constant gives null. A null adType throws NullPointerException, because a
        // switch on an enum dereferences its argument.
        switch (adType) {
            case FEED_BANNER:
            case FEED_INTERSTITIAL:
                // The server id 2 used for the on/off check and the percentage 60 are fixed here.
                // createOptions' own server id only reaches the Interval wrapper.
                return new ServerPercentageAdFactory(2, 60).create(adType, createOptions);
            case REWARD:
                return new SimpleAdFactory().create(adType, createOptions);
            default:
                return null;
        }
    }

    /**
     * Both subclasses here return null for any type they do not build, so callers must handle
     * null.
     */
    public abstract Ad create(AdType adType, CreateOptions createOptions);

    /**
     * 广告类型
     */
    public enum AdType {
        FEED_BANNER,// 信息流的Banner
        FEED_INTERSTITIAL,//信息流插页广告
        REWARD,//激励广告
    }

    // 封装的config类
    public static class CreateOptions {
        private String adId;//广告id
        private Integer adServerId;//用于获取是否开启广告
        private Long interval;//间隔

        public CreateOptions(String adId, Integer adServerId, Long interval) {
            this.adId = adId;
            this.adServerId = adServerId;
            this.interval = interval;
        }

        public String getAdId() {
            return adId;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public Integer getAdServerId() {
            return adServerId;
        }

        public void setAdServerId(Integer adServerId) {
            this.adServerId = adServerId;
        }

        public Long getInterval() {
            return interval;
        }

        public void setInterval(Long interval) {
            this.interval = interval;
        }

        // 创建对象的辅助函数
        public static CreateOptions create(String adId, Integer adServerId, Long interval) {
            return new CreateOptions(adId, adServerId, interval);
        }
    }
}
