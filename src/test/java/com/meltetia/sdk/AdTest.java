/*
 * Robolectric tests of the ad types that AdFactory builds, run against the local backend, which is
 * started once per class. Each test gets a fresh Activity and a new init for app1/main. Callbacks
 * are recorded in calls in order, so one assertEquals checks both which callbacks fired and their
 * order. Switch ids follow ServiceSdkTest's data: for app1/main switch 1 is on, 2 and 3 are off
 * and 9 is unknown.
 */
package com.meltetia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meltetia.sdk.AdFactory.AdType;
import com.meltetia.service.ServiceSdkTest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
    private final List<String> calls = new ArrayList<>();
    private Activity act;
    private ViewGroup content;

    @BeforeClass
    public static void startBackend() throws IOException {
        ServiceSdkTest.startBackend();
    }

    @Before
    public void setUp() throws InterruptedException {
        act = Robolectric.buildActivity(Activity.class).setup().get();
        content = act.findViewById(android.R.id.content);
        ServiceSdkTest.init("app1", "main");
    }

    /**
     * The interval is passed on to CreateOptions, where 0 means shows are never held back.
     */
    private static Ad create(AdType type, String adId, int adServerId, long interval) {
        return AdFactory.createAd(type, AdFactory.CreateOptions.create(adId, adServerId, interval));
    }

    private void show(Ad ad, Map<String, Object> extraMap) {
        ad.show(act, () -> calls.add("shown"), () -> calls.add("closed"), () -> calls.add("failed"), extraMap);
    }

    /** Taps the view on top of the content, as a user would. */
    private void tap() {
        View view = content;
        while (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0)
            view = ((ViewGroup) view).getChildAt(((ViewGroup) view).getChildCount() - 1);
        view.performClick();
    }

    @Test
    public void bannerShowsAtTheBottomOnceUntilClosedByATapAndIsDestroyed() {
        Ad banner = create(AdType.FEED_BANNER, "banner-1", 1, 0);
        banner.load(act, () -> calls.add("loaded"), () -> calls.add("load failed"));
        show(banner, null);
        // This second show adds no callback and no view while the first banner is still up, as the
        // one child and the calls list below show.
        show(banner, null);
        // The content's first child is MiSdk's bottom container, not the ad view itself.
        ViewGroup container = (ViewGroup) content.getChildAt(0);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        assertEquals(1, container.getChildCount());
        tap();
        assertEquals(0, container.getChildCount());
        show(banner, null);
        // After the tap closed the first banner, the third show goes through; destroy then removes
        // the whole container from content.
        banner.destroy(act);
        assertEquals(0, content.getChildCount());
        assertEquals(List.of("loaded", "shown", "closed", "shown"), calls);
    }

    @Test
    public void interstitialShowsOverTheContentUntilClosedByATap() {
        show(create(AdType.FEED_INTERSTITIAL, "inter-1", 1, 0), null);
        assertEquals(1, content.getChildCount());
        tap();
        assertEquals(0, content.getChildCount());
        assertEquals(List.of("shown", "closed"), calls);
    }

    @Test
    public void rewardRunsOnAdRewardAndShowsItsVideoOnce() {
        Ad reward = create(AdType.REWARD, "reward-1", 1, 0);
        reward.load(act, () -> calls.add("loaded"), () -> calls.add("load failed"));
        show(reward, Map.of("onAdReward", (Runnable) () -> calls.add("reward")));
        tap();
        // The first show ran shown, reward and closed, the reward before the tap. This second show
        // fails because the loaded video was handed out once and not loaded again.
        show(reward, null);
        assertEquals(List.of("loaded", "shown", "reward", "closed", "failed"), calls);
    }

    @Test
    public void blankAdIdFailsEveryShow() {
        // " " is blank after trim and "" is empty, so loads fail and every show reports failed.
        // The reward's load gets null callbacks and must not throw on them.
        Ad banner = create(AdType.FEED_BANNER, " ", 1, 0);
        show(banner, null);
        show(banner, null);
        Ad reward = create(AdType.REWARD, "", 1, 0);
        reward.load(act, null, null);
        show(reward, null);
        assertEquals(List.of("failed", "failed", "failed"), calls);
    }

    @Test
    public void switchOffOrUnknownGivesShowFailure() {
        // Switch 3 is off for app1/main and 9 is not in its data, so both shows fail before any
        // view is added.
        show(create(AdType.REWARD, "reward-1", 3, 0), null);
        show(create(AdType.FEED_BANNER, "banner-1", 9, 0), null);
        assertEquals(0, content.getChildCount());
        assertEquals(List.of("failed", "failed"), calls);
    }

    @Test
    public void feedShowInsideTheIntervalIsHeldBack() {
        Ad ad = create(AdType.FEED_INTERSTITIAL, "inter-1", 1, 1000);
        show(ad, null);
        tap();
        // SystemClock.sleep moves Robolectric's clock: 999 ms after the stamped show is still
        // inside 1000, and one more millisecond reaches it.
        SystemClock.sleep(999);
        show(ad, null);
        SystemClock.sleep(1);
        show(ad, null);
        assertEquals(List.of("shown", "closed", "failed", "shown"), calls);
    }

    @Test
    public void switchTwoOnSkipsSomeFeedRequests() throws InterruptedException {
        // With switch 2 on (app1/promo), some but not all of 50 feed shows are skipped; with it
        // off (app1/main), none are.
        ServiceSdkTest.init("app1", "promo");
        int skipped = skippedOf(50);
        assertTrue(skipped > 0 && skipped < 50);
        ServiceSdkTest.init("app1", "main");
        assertEquals(0, skippedOf(50));
    }

    private int skippedOf(int tries) {
        calls.clear();
        Ad ad = create(AdType.FEED_INTERSTITIAL, "inter-1", 1, 0);
        for (int i = 0; i < tries; i++) {
            show(ad, null);
            // Each tap closes the ad just shown, so views do not pile up in content. After a skip
            // the tap only clicks the empty content view.
            tap();
        }
        return Collections.frequency(calls, "failed");
    }
}
