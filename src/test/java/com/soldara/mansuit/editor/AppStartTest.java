/*
 * Runs the app's real start path under Robolectric. It finds the launcher activity through the
 * manifest instead of naming it, builds whatever activity that one started, and checks that the
 * result is MainActivity. The four ad id getters are compared with the server's values or with the
 * app's string resources, depending on whether the local server was left running.
 */
package com.soldara.mansuit.editor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.soldara.mansuit.editor.activities.MainActivity;
import com.soldara.mansuit.editor.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import standin.server.AppServer;

/**
 * The host's part of a start: launch the manifest's launcher activity, let its 5 s splash pass, launch what it
 * started, and write a PNG of that screen. With -Dstart.server=true the stand-in server answers beside the app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @Test
    public void startReachesHomeScreen() throws Exception {
        // Boolean.getBoolean reads a system property and returns false when it is unset.
        boolean server = Boolean.getBoolean("start.server");
        // This must run before Retrofit's Platform class loads anywhere in the run, because that
        // class settles the callback thread only once.
        TestSupport.androidRetrofit();
        TestSupport.startServer(); // takes over any server of another test class
        // Without the flag the server is stopped, and the expected ids become the string
        // resources.
        if (!server) {
            AppServer.stop();
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch)
                .setup().visible().get();
        // Waits in real time until the Admob_banner_Id key exists in the preferences, before the
        // virtual clock is moved on.
        TestSupport.waitFor(() -> MyApplication.preferences.contains("Admob_banner_Id"));
        // Moves the main looper's clock forward five seconds, so delayed posts such as the splash
        // timer run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // Robolectric only records the activity the splash started. Building it here is what
        // actually shows it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Showing " + shown.getClass().getName() + ", screen in " + TestSupport.screenshot(shown, "start-screen"));

        assertEquals(MainActivity.class, shown.getClass());
        assertEquals(server ? "server-banner-27" : shown.getString(R.string.admob_banner_id), MyApplication.get_Admob_banner_Id());
        assertEquals(server ? "server-interstitial-27" : shown.getString(R.string.admob_inter_id), MyApplication.get_Admob_interstitial_Id());
        assertEquals(server ? "server-native-27" : shown.getString(R.string.admob_native_id), MyApplication.get_Admob_native_Id());
        assertEquals(server ? "server-open-27" : shown.getString(R.string.open_app_ad_id), MyApplication.get_Admob_open_Id());
    }
}
