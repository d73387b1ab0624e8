/*
 * Drives the suit filter screen's sticker panel against a local AppServer and follows a category
 * download from start to end. It checks the tab names from the server, a failing and then a
 * succeeding zip download, the unpacked files, and a tap that adds a DrawableSticker to the photo
 * editor. The steps must run in order, because the offline reopening relies on the zip unpacked
 * earlier. A second test calls the static unzip directly on a hand-built archive to pin down where
 * each entry lands.
 */
package com.soldara.mansuit.editor.sticker_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.TestSupport;
import com.soldara.mansuit.editor.activities.FilterOfSuitsActivity;
import com.soldara.mansuit.editor.sticker.DrawableSticker;
import com.soldara.mansuit.editor.sticker_module.fragment.All_Sticker_Fragment;
import com.soldara.mansuit.editor.sticker_module.fragment.StickFragment;
import com.soldara.mansuit.editor.suit_module.MyUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.server.AppServer;

/** The online sticker panel of the suit filter screen: tabs from the server, a category zip, a tap adds a sticker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineStickersTest {
    /**
     * Holds the hand-built zip and the unzip target; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The newest page of that category. */
    private static All_Sticker_Fragment page(FilterOfSuitsActivity screen, String name) {
        All_Sticker_Fragment page = null;
        // The scan continues after a match, so the last matching fragment in the manager's list
        // wins; reopening the panel adds new pages with the same names.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof All_Sticker_Fragment && name.equals(((All_Sticker_Fragment) f).catName)) {
                page = (All_Sticker_Fragment) f;
            }
        }
        return page;
    }

    /**
     * Clicking sticker_rel attaches the panel; 200 ms of extra looper time runs delayed posts
     * before the wait for both tabs and a hidden progress bar.
     */
    private static StickFragment openPanel(FilterOfSuitsActivity screen) throws InterruptedException {
        screen.findViewById(R.id.sticker_rel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StickFragment panel = (StickFragment) screen.getSupportFragmentManager().findFragmentById(R.id.sticker_grid_fragment_container);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        TestSupport.waitFor(() -> panel.tabHost.getTabCount() == 2 && panel.lyt_progress.getVisibility() == View.GONE);
        return panel;
    }

    @Test
    public void categoryDownloadsAndATapAddsTheSticker() throws Exception {
        TestSupport.startServer();
        ConfigurationInfo gl = new ConfigurationInfo();
        // Gives the shadowed ActivityManager a device configuration reporting GL ES 2.0, with the
        // major version encoded in the upper 16 bits.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService("activity")).setDeviceConfigurationInfo(gl);
        // A 30 x 40 bitmap in the shared static MyUtils.bitmap, set before the screen is built.
        MyUtils.bitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        FilterOfSuitsActivity screen = Robolectric.buildActivity(FilterOfSuitsActivity.class).setup().visible().get();
        TabLayout tabs = openPanel(screen).tabHost;
        assertEquals("Glasses", tabs.getTabAt(0).getText());
        assertEquals("Hats", tabs.getTabAt(1).getText());

        All_Sticker_Fragment glasses = page(screen, "Glasses");
        // The big thumbnail shows while the category is not yet downloaded.
        assertEquals(View.VISIBLE, glasses.bigthumb.getVisibility());
        // a download that fails says so and leaves the button for another try
        AppServer.stop();
        glasses.btnad.performClick();
        TestSupport.waitFor(() -> "Download failed, Check Internet Connection".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, glasses.btnad.getVisibility());
        TestSupport.startServer();
        // After the server restarts, the same button works; the download layout hides once the zip
        // is saved and unpacked under files/Sticker Module.
        glasses.btnad.performClick();
        TestSupport.waitFor(() -> glasses.rlDownload.getVisibility() == View.GONE);
        File dir = new File(screen.getFilesDir(), "Sticker Module");
        assertTrue(new File(dir, "Glasses.zip").isFile());
        assertTrue(new File(dir, "Glasses/001.png").isFile() && new File(dir, "Glasses/002.png").isFile());
        RecyclerView grid = glasses.mrecyclerView;
        // Each unpacked image becomes one grid item, and clicking the first adds exactly one
        // sticker.
        TestSupport.waitFor(() -> grid.getChildCount() == 2);
        grid.getChildAt(0).performClick();
        assertEquals(1, screen.photoEditorView.getStickers().size());
        assertTrue(screen.photoEditorView.getStickers().get(0) instanceof DrawableSticker);

        // offline, the stored categories and the unpacked folder serve the panel again
        shadowOf((ConnectivityManager) screen.getSystemService("connectivity")).setActiveNetworkInfo(null);
        // With no active network, the panel is rebuilt from what was stored, so the newest Glasses
        // page shows no thumbnail and lists the two unpacked images; the done button then detaches
        // the panel.
        StickFragment again = openPanel(screen);
        All_Sticker_Fragment kept = page(screen, "Glasses");
        assertEquals(View.GONE, kept.bigthumb.getVisibility());
        assertEquals(2, kept.mrecyclerView.getAdapter().getItemCount());
        again.btn_s_done.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.isAdded());
    }

    @Test
    public void unzipDropsTheTopFolderAndKeepsEntriesInside() throws Exception {
        // The entries are a directory, a file under the top folder, a file with no folder, a
        // nested file and two names containing .. segments; each file's content is its own entry
        // name.
        File zip = tmp.newFile("Hats.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : new String[]{"Hats/", "Hats/a.png", "b.png", "Hats/sub/c.png", "x/../../evil.png", "Hats/../../d.png"}) {
                out.putNextEntry(new ZipEntry(name));
                if (!name.endsWith("/")) {
                    out.write(name.getBytes());
                }
            }
        }
        File target = new File(tmp.getRoot(), "Sticker Module/Hats/");
        // The target is passed with a trailing slash.
        All_Sticker_Fragment.unzip(zip.getPath(), target.getPath() + "/");
        // The leading Hats/ is dropped, so Hats/a.png lands directly in the target, as b.png does,
        // while sub/ is kept.
        assertEquals("Hats/a.png", new String(java.nio.file.Files.readAllBytes(new File(target, "a.png").toPath())));
        assertTrue(new File(target, "b.png").isFile());
        assertTrue(new File(target, "sub/c.png").isFile());
        // Resolved against the target, the two .. entries would land at these paths outside it,
        // and neither is written.
        assertFalse(new File(tmp.getRoot(), "Sticker Module/evil.png").exists());
        assertFalse(new File(tmp.getRoot(), "d.png").exists());
    }
}
