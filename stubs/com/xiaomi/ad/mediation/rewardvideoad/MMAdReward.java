/*
 * Stand-in for the ad SDK that MiSdk wraps (an ad service, not rebuilt here): the reward that a
 * reward video grants.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
