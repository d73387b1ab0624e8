/*
 * Starts SplashActivity against the test server and checks which ad unit ids end up in
 * MyApplication. With publisher 1 the server's ids are kept; with any other publisher the ids
 * bundled as string resources stay. AdsInt is stored either way. The server is started before each
 * test and stopped after it, so a publisher setting never leaks into the next test.
 */
package com.soldara.mansuit.editor.activities;

import static org.junit.Assert.assertEquals;

import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.TestSupport;
import com.soldara.mansuit.editor.utils.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.AppServer;

/** The splash asks the ads backend (the stand-in server) for the ad unit ids and keeps them for the app. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Before
    public void startServer() throws Exception {
        TestSupport.androidRetrofit();
        TestSupport.startServer();
    }

    @After
    public void stopServer() {
        AppServer.stop();
    }

    private SplashActivity splashAnswered() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The answer is handled asynchronously after setup() returns. The banner id key showing up
        // in preferences is the sign that the splash has stored its result.
        TestSupport.waitFor(() -> MyApplication.preferences.contains("Admob_banner_Id"));
        return splash;
    }

    @Test
    public void publisherOneGivesTheServersIds() throws Exception {
        // The publisher must be chosen before the splash is built, since the splash asks the
        // server during startup.
        AppServer.setPublisher(1);
        splashAnswered();
        assertEquals(1, MyApplication.get_AdsInt());
        assertEquals("server-banner-27", MyApplication.get_Admob_banner_Id());
        assertEquals("server-interstitial-27", MyApplication.get_Admob_interstitial_Id());
        assertEquals("server-native-27", MyApplication.get_Admob_native_Id());
        assertEquals("server-open-27", MyApplication.get_Admob_open_Id());
    }

    @Test
    public void anotherPublisherKeepsTheBundledIds() throws Exception {
        AppServer.setPublisher(2);
        SplashActivity splash = splashAnswered();
        assertEquals(2, MyApplication.get_AdsInt());
        assertEquals(splash.getString(R.string.admob_banner_id), MyApplication.get_Admob_banner_Id());
        assertEquals(splash.getString(R.string.admob_inter_id), MyApplication.get_Admob_interstitial_Id());
        assertEquals(splash.getString(R.string.admob_native_id), MyApplication.get_Admob_native_Id());
        assertEquals(splash.getString(R.string.open_app_ad_id), MyApplication.get_Admob_open_Id());
    }
}
