/*
 * Runs the library end to end under Robolectric against a running backend, printing to stdout with
 * nothing asserted. init fetches the switches, and the test waits on a latch because the answer
 * comes through a callback. A feed banner and a reward ad are then created through AdFactory,
 * loaded, shown and tapped, and the banner is destroyed.
 */
package com.meltetia.example;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.meltetia.sdk.Ad;
import com.meltetia.sdk.AdFactory;
import com.meltetia.service.AdInfo;
import com.meltetia.service.ServiceSdk;
import com.meltetia.service.ServiceSdkInitCallback;
import com.meltetia.service.ServiceState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The library as an app uses it: fetch the switches, then show a feed banner and a reward ad.
 * Start the backend stand-in, then: mvn test -Dtest=Example -Dmeltetia.service.url=http://127.0.0.1:8888
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws InterruptedException {
        // Fills in the backend address only when -D did not set it, so another backend can be
        // chosen from the command line.
        if (System.getProperty("meltetia.service.url") == null)
            System.setProperty("meltetia.service.url", "http://127.0.0.1:8888");
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();

        CountDownLatch done = new CountDownLatch(1);
        ServiceSdk.init("app1", "main", new ServiceSdkInitCallback() {
            @Override
            public void onSuccess(List<AdInfo> adInfos) {
                print("init succeeded: " + ServiceSdk.getAdStatusMap(new int[]{1, 2, 3}));
                done.countDown();
            }

            @Override
            public void onFailure(ServiceState state, String message) {
                print("init failed: " + state + ", " + message);
                done.countDown();
            }
        });
        // await's result is ignored: on a timeout the state check below ends the run, so no ads
        // are shown without fetched switches.
        done.await(10, TimeUnit.SECONDS);
        print("state: " + ServiceSdk.getState());
        if (ServiceSdk.getState() != ServiceState.SUCCESS) return;

        Ad banner = AdFactory.createAd(AdFactory.AdType.FEED_BANNER,
                AdFactory.CreateOptions.create("banner-1", 1, 30_000L));
        banner.load(act, () -> print("banner loaded"), () -> print("banner load failed"));
        banner.show(act, () -> print("banner shown"), () -> print("banner closed"),
                () -> print("banner failed"), null);
        tap(act);
        banner.destroy(act);

        Ad reward = AdFactory.createAd(AdFactory.AdType.REWARD,
                AdFactory.CreateOptions.create("reward-1", 1, null));
        reward.load(act, () -> print("reward loaded"), () -> print("reward load failed"));
        reward.show(act, () -> print("reward shown"), () -> print("reward closed"),
                () -> print("reward failed"), Map.of("onAdReward", (Runnable) () -> print("reward earned")));
        tap(act);
    }

    // A user's tap on the ad on top
    private static void tap(Activity act) {
        // Descends through last children, which are drawn on top, down to a leaf and clicks it; in
        // AdTest a click closes the newest ad.
        View view = act.findViewById(android.R.id.content);
        while (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0)
            view = ((ViewGroup) view).getChildAt(((ViewGroup) view).getChildCount() - 1);
        view.performClick();
    }

    private static void print(String line) {
        System.out.println("[example] " + line);
    }
}
