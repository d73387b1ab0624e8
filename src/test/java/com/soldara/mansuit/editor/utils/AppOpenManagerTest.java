/*
 * Follows AppOpenManager when no app-open ad can be had, since the AppOpenAd.load in use always
 * posts a no-fill failure. The first test starts the startup provider and the splash, sees the
 * load request in the log, then idles the main looper so the splash hands over to the home screen.
 * The second gives a fresh manager an ad whose show fails at once.
 */
package com.soldara.mansuit.editor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.soldara.mansuit.editor.TestSupport;
import com.soldara.mansuit.editor.activities.MainActivity;
import com.soldara.mansuit.editor.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** With the ads stand-in no app-open ad ever loads: the app goes on as if there were none. */
@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {
    @Test
    public void comingToTheForegroundAsksForAnAdWithTheStoredIdAndGoesOn() throws Exception {
        TestSupport.androidRetrofit();
        MyApplication.set_Admob_open_Id("stored-open-id");
        // a device creates the manifest's startup provider at process start; Robolectric does not
        Robolectric.setupContentProvider(InitializationProvider.class, "com.soldara.mansuit.editor.androidx-startup");
        // Read after the provider is set up and dereferenced below, so it must exist by then.
        AppOpenManager manager = MyApplication.appOpenManager;
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // The manager holds the activity in front, here the splash just set up.
        assertEquals(splash, manager.currentActivity);

        // coming to the foreground: a load is asked for with the stored id, none comes, nothing starts
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.equals("App open ad requested: stored-open-id")));
        // Runs the no-fill callback that AppOpenAd.load posted to the main looper, so no ad is
        // held afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isAdAvailable());
        // Nothing has started yet, so the splash does not move on until looper time passes.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // the splash's turn: without an ad, the home screen follows at once
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);
        assertTrue(splash.isFinishing());
        assertFalse(manager.isAdAvailable());
        // the splash is destroyed only once the home screen is in front, which stays the current one
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, home).setup();
        controller.pause().stop().destroy();
        assertEquals(main.get(), manager.currentActivity);
        // back in the background, so the process lifecycle carries no started state into other tests
        main.pause().stop().destroy();
        // ProcessLifecycleOwner sends its pause and stop after a short delay, so a second of
        // looper time lets them run before the test ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void anAdThatFailsToShowIsDroppedAndAnotherLoaded() throws Exception {
        AppOpenManager manager = new AppOpenManager((MyApplication) RuntimeEnvironment.getApplication());
        manager.currentActivity = Robolectric.buildActivity(MainActivity.class).get();
        // show calls the failure callback at once, which works only if the manager sets the
        // callback before calling show; otherwise callback is null here.
        manager.appOpenAd = new AppOpenAd() {
            private FullScreenContentCallback callback;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                this.callback = callback;
            }

            @Override
            public void show(Activity activity) {
                callback.onAdFailedToShowFullScreenContent(new AdError(4, "The ad has expired."));
            }
        };
        manager.showAdIfAvailable(false);
        // The reload's no-fill reply is only posted and the looper is never idled here, so false
        // comes from the failed ad being dropped.
        assertFalse(manager.isAdAvailable());
        // AppOpenAd.load writes this log line before posting anything, so it is there without
        // idling.
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.startsWith("App open ad requested")));
    }
}
