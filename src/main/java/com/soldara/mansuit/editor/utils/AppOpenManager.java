/*
 * Shows an AdMob app open ad when the whole app comes to the foreground, and can also act as a
 * gate before MainActivity opens. Activity callbacks keep currentActivity pointing at the latest
 * started or resumed activity. That activity hosts the ad and, when launchMain is true, starts
 * MainActivity and finishes itself. At most one loaded ad is held in appOpenAd: fetchAd loads one
 * when none is held, and dismissal or a failed show clears it and loads the next. The static
 * isShowingAd flag stops a second show while one is on screen.
 */
package com.soldara.mansuit.editor.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.soldara.mansuit.editor.activities.MainActivity;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Static, so every instance sees it; it is set when the ad actually appears and cleared on
     * dismissal.
     */
    private static boolean isShowingAd = false;
    public AppOpenAd appOpenAd = null;
    public Activity currentActivity;
    private long loadTime = 0;
    /**
     * Nothing in this class sets it; when true, onStart skips the ad.
     */
    public Boolean isAdShow=false;
    private final MyApplication myApplication;

    public AppOpenManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        // Both registrations happen here, so activity tracking and the foreground callback begin
        // as soon as the manager exists.
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    public void fetchAd() {

        try {
            // Returns early while an ad is held, so a loaded ad is never replaced by a second
            // request.
            if (isAdAvailable()) {
                return;
            }

            AppOpenAd.AppOpenAdLoadCallback loadCallback =
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        /**
                         * Called when an app open ad has loaded.
                         *
                         * @param ad the loaded app open ad.
                         */
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            super.onAdLoaded(ad);
                            appOpenAd = ad;
                            loadTime = (new Date()).getTime();
                        }

                        /**
                         * Called when an app open ad has failed to load.
                         *
                         */
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // On failure appOpenAd stays null, so the next fetchAd or
                            // showAdIfAvailable call requests again.
                            super.onAdFailedToLoad(loadAdError);
                        }
                    };
            AdRequest request = getAdRequest();
            // The ad unit ID comes from MyApplication's preferences, falling back to the string
            // resource. The application context is passed, so the load does not depend on an
            // activity.
            AppOpenAd.load(myApplication, MyApplication.get_Admob_open_Id(), request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
        } catch (Exception e) {
            // Any exception while building or sending the request is printed and dropped, and
            // appOpenAd is left as it was.
            e.printStackTrace();
        }
    }

    public boolean isAdAvailable() {
        // Available means only that a loaded ad is held.
        return appOpenAd != null;

    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(final Activity activity) {
        currentActivity = activity;

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Updated on both start and resume, so the ad is shown on whichever activity came to the
        // front last.
        currentActivity = activity;

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the activity in front is destroyed, not when one behind it finishes.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    /**
     * LifecycleObserver method that shows the app open ad when the app moves to foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // This ON_START is the process lifecycle's, fired when the app as a whole comes to the
        // foreground, not on every activity start.
        if (!isAdShow){
            // false: a return to the foreground never starts MainActivity.
            showAdIfAvailable(false);
        }
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable(final boolean launchMain) {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.

        if (!isShowingAd && isAdAvailable()) {


            // The callback captures launchMain, so whether MainActivity opens is decided after the
            // ad closes or fails to show.
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {

                            try {
                                // Set the reference to null so isAdAvailable() returns false.
                                AppOpenManager.this.appOpenAd = null;
                                isShowingAd = false;
                                // fetchAd runs after appOpenAd is cleared; otherwise its early
                                // return would skip the reload.
                                fetchAd();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (launchMain) {
                                // Opens MainActivity from the host activity without a transition
                                // animation, then finishes the host.
                                currentActivity.startActivity(new Intent(currentActivity, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
                                currentActivity.finish();
                            }

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // The ad that failed (an expired one, say) is dropped and a fresh one
                            // loaded, as after dismissal.
                            AppOpenManager.this.appOpenAd = null;
                            fetchAd();
                            if (launchMain) {
                                currentActivity.startActivity(new Intent(currentActivity, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
                                currentActivity.finish();
                            }
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Set only once the ad is on screen, so a failed show leaves the flag
                            // false.
                            isShowingAd = true;
                        }
                    };
            // The callback is attached before show() so none of its events are missed.
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);

        } else {
            // Reached when no ad is held or one is already showing. A load is requested for next
            // time and, with launchMain, MainActivity opens straight away without waiting.
            fetchAd();
            if (launchMain) {
                currentActivity.startActivity(new Intent(currentActivity, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
                currentActivity.finish();
            }
        }

    }
}
