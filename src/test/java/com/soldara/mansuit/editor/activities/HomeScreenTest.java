/*
 * Covers the home screen's navigation: the feature buttons once storage access is granted, and
 * Dexter's flow when access is denied. It also covers the settings popup, the rate dialog's
 * counting of resumes and connectivity, the game tile fed by AppServer, and the exit screen.
 * home() and click() idle the main looper after each step, so that posted work and started intents
 * are recorded before they are read. click() returns the next started intent, or null when nothing
 * was started. Permissions are granted on the shadowed application, and MyUtils.clickcount is read
 * as the static value that the buttons leave behind.
 */
package com.soldara.mansuit.editor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;

import com.karumi.dexter.DexterActivity;
import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.TestSupport;
import com.soldara.mansuit.editor.dialog.RateDialog;
import com.soldara.mansuit.editor.picker.PhotoPicker;
import com.soldara.mansuit.editor.picker.PhotoPickerActivity;
import com.soldara.mansuit.editor.suit_module.MyUtils;
import com.soldara.mansuit.editor.suit_module.SuitModule_MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Granting both permissions lets the buttons start their screens directly. With neither
     * granted, the camera button starts DexterActivity instead.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void retrofitAnswersOnMain() throws Exception {
        TestSupport.androidRetrofit();
    }

    private static MainActivity home() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work that was posted to the main looper during startup, so it is done before the
        // test touches the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Intent click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the click started nothing, which the denial helper checks for.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void buttonsOpenTheirScreensOnceStorageIsGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        MainActivity activity = home();

        assertEquals(SuitModule_MainActivity.class.getName(), click(activity, R.id.btnCamera).getComponent().getClassName());

        Intent collage = click(activity, R.id.btnCollage);
        assertEquals(PhotoPickerActivity.class.getName(), collage.getComponent().getClassName());
        // Collage picks up to nine photos with no camera entry and leaves 4 in MyUtils.clickcount.
        // Edit picks a single photo and leaves 1.
        assertEquals(9, collage.getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 0));
        assertFalse(collage.getBooleanExtra(PhotoPicker.EXTRA_SHOW_CAMERA, true));
        assertEquals(4, MyUtils.clickcount);

        Intent edit = click(activity, R.id.btnEdit);
        assertEquals(PhotoPickerActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(1, edit.getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 0));
        assertEquals(1, MyUtils.clickcount);

        assertEquals(Creation_Activity.class.getName(), click(activity, R.id.btncre).getComponent().getClassName());
    }

    /** Dexter asks through its own screen; denying there (with no rationale) is a permanent denial. */
    private static AlertDialog denyThroughDexter(MainActivity activity) {
        // Without the permissions, the camera button starts DexterActivity instead of the suit
        // module.
        Intent dexter = click(activity, R.id.btnCamera);
        assertEquals(DexterActivity.class.getName(), dexter.getComponent().getClassName());
        // a second button while Dexter still asks is refused by Dexter
        assertNull(click(activity, R.id.btnCollage));
        // The refused second click starts nothing, and the home screen reports it with this toast.
        assertEquals("Error occurred! ", ShadowToast.getTextOfLatestToast());
        // The Dexter screen is built by hand from the recorded intent, because Robolectric only
        // records started activities and does not run them.
        ActivityController<DexterActivity> asking = Robolectric.buildActivity(DexterActivity.class, dexter).setup();
        DexterActivity ask = asking.get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
        // The request is answered with one denial per requested permission, in the order the
        // request listed them.
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ask).getNextStartedActivity(); // the system's permission prompt
        // Dexter finishes itself after the answer. The second call in
        // permanentDenialOffersTheAppSettings starts DexterActivity again after this teardown.
        assertTrue(ask.isFinishing());
        asking.pause().stop().destroy();
        // After a denial the home screen starts nothing and shows an AlertDialog instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        return (AlertDialog) dialog;
    }

    @Test
    public void permanentDenialOffersTheAppSettings() {
        MainActivity activity = home();

        AlertDialog settings = denyThroughDexter(activity);
        // The positive button dismisses the dialog and opens this app's details page in system
        // settings, addressed by a package: URI.
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(settings.isShowing());
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, open.getAction());
        assertEquals(Uri.fromParts("package", activity.getPackageName(), null), open.getData());

        AlertDialog again = denyThroughDexter(activity);
        // The negative button only dismisses the dialog, and no screen is started.
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void settingsMenuLeadsToFeedbackPolicyRatingAndShare() {
        MainActivity activity = home();
        activity.findViewById(R.id.setting).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(menu).isShowing());
        PopupMenu.OnMenuItemClickListener listener = shadowOf(menu).getOnMenuItemClickListener();

        // Each item is fired directly through the popup's listener. Feedback opens
        // Review_Activity, privacy policy opens a VIEW intent with a fixed address, and rate us
        // shows a RateDialog.
        listener.onMenuItemClick(menu.getMenu().findItem(R.id.feedback));
        assertEquals(Review_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        listener.onMenuItemClick(menu.getMenu().findItem(R.id.privacy_policy));
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://privacy.example/policy", policy.getDataString());

        listener.onMenuItemClick(menu.getMenu().findItem(R.id.rate_us));
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof RateDialog && rate.isShowing());

        listener.onMenuItemClick(menu.getMenu().findItem(R.id.share_friend));
        // Sharing wraps an ACTION_SEND in a chooser titled "Choose". The ACTION_SEND carries the
        // app name as its subject and this package's store page as its text.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Choose", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Counts every RateDialog that ShadowDialog has recorded as shown during the current test.
     */
    private static int rateDialogs() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            n += d instanceof RateDialog ? 1 : 0;
        }
        return n;
    }

    @Test
    public void rateDialogShowsOnEverySixthOnlineResume() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // The first resume, from setup, shows the dialog at once. The next five resumes do not,
        // and the seventh shows it again, so it appears on resumes 1 and 7, six apart.
        assertEquals(1, rateDialogs());
        for (int resume = 2; resume <= 6; resume++) {
            home.pause().resume();
        }
        assertEquals(1, rateDialogs());
        home.pause().resume();
        assertEquals(2, rateDialogs());

        // offline resumes neither show it nor count
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (int resume = 0; resume < 6; resume++) {
            home.pause().resume();
        }
        // Six offline resumes add no dialog.
        assertEquals(2, rateDialogs());
    }

    @Test
    public void gameTileShowsTheFeedAndOpensItsLink() throws Exception {
        // The game feed comes from AppServer, so the tile stays hidden until the answer arrives.
        // The name and the image are then awaited separately.
        TestSupport.startServer();
        MainActivity activity = home();
        View tile = activity.findViewById(R.id.ll_game);
        TestSupport.waitFor(() -> tile.getVisibility() == View.VISIBLE);
        assertEquals("Puzzle Game", ((TextView) activity.findViewById(R.id.txt_game)).getText().toString());
        ImageView image = activity.findViewById(R.id.img_game);
        TestSupport.waitFor(() -> image.getDrawable() != null);

        // nothing can open the page: a toast says so
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tile.performClick();
        assertEquals("Something went wrong...", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // no browser offers custom tabs: the fallback opens the page
        tile.performClick();
        // Without a custom tabs provider, the tile starts a plain VIEW intent with no target
        // package, for the page ending in game/index.html.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString(), page.getDataString().endsWith("game/index.html"));
        assertNull(page.getPackage());

        // a browser with custom tabs gets the page as a custom tab
        PackageManager pm = activity.getPackageManager();
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        // A browsable http activity plus a service answering the custom tabs action make this
        // package count as a custom tabs browser.
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_BROWSABLE);
        view.addDataScheme("http");
        shadowOf(pm).addActivityIfNotPresent(browser);
        shadowOf(pm).addIntentFilterForActivity(browser, view);
        ComponentName tabs = new ComponentName("org.example.browser", "org.example.browser.Tabs");
        shadowOf(pm).addServiceIfNotPresent(tabs);
        shadowOf(pm).addIntentFilterForService(tabs, new IntentFilter("android.support.customtabs.action.CustomTabsService"));
        tile.performClick();
        // The custom tab targets that browser's package, opens the same page and carries the
        // session extra.
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.example.browser", tab.getPackage());
        assertEquals(page.getData(), tab.getData());
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));
    }

    @Test
    public void backOpensTheExitScreenWhoseConfirmClosesTheApp() {
        MainActivity activity = home();
        // Back starts Exit_Activity without animation and leaves the home screen running.
        activity.onBackPressed();
        Intent exit = shadowOf(activity).getNextStartedActivity();
        assertEquals(Exit_Activity.class.getName(), exit.getComponent().getClassName());
        assertTrue((exit.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);
        assertFalse(activity.isFinishing());

        Exit_Activity back = Robolectric.buildActivity(Exit_Activity.class, exit).setup().get();
        // The No button finishes only the exit screen.
        back.findViewById(R.id.btn_exit_no).performClick();
        assertTrue(back.isFinishing());
        assertFalse(activity.isFinishing());

        Exit_Activity confirm = Robolectric.buildActivity(Exit_Activity.class, exit).setup().get();
        // The Yes button finishes the exit screen and sets MyApplication.appOpenManager.isAdShow.
        confirm.findViewById(R.id.btn_exit_yes).performClick();
        assertTrue(confirm.isFinishing());
        assertTrue(com.soldara.mansuit.editor.utils.MyApplication.appOpenManager.isAdShow);
    }
}
