/*
 * Runs PhotoSuitEditorActivity under Robolectric with native graphics against the local test
 * server, and checks each editor tool through what it visibly changes. Much of the data passes
 * through static fields of MyUtils: the editor leaves a bitmap there before it starts a child
 * screen and reads one back on the result, so the tests swap in their own bitmap between the
 * launch and receiveResult. open() seeds those statics and builds the activity before every test.
 * model() and pickPhoto() set up the two things most tools need first: a model file on disk and a
 * photo in R.id.image.
 */
package com.soldara.mansuit.editor.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.TestSupport;
import com.soldara.mansuit.editor.picker.PhotoPicker;
import com.soldara.mansuit.editor.quavevio.AllOneFragment;
import com.soldara.mansuit.editor.quavevio.BackgroundFragment;
import com.soldara.mansuit.editor.suit_module.MyUtils;
import com.soldara.mansuit.editor.suit_module.SuitModule_MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import standin.server.AppServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/** The suit editor: model download, face photo, its placing and tone, suit change, background, eraser, next. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoSuitEditorActivityTest {
    /**
     * Built anew for each test by open(), so no test sees another's views.
     */
    private PhotoSuitEditorActivity editor;

    @Before
    public void open() throws Exception {
        TestSupport.androidRetrofit();
        // The server is up before the activity is built, so any request made during startup
        // reaches it.
        TestSupport.startServer();
        // MyUtils fields are static and live across tests in one process, so each test starts from
        // a fresh 40x60 sticker bitmap with isclick cleared.
        MyUtils.StickerBimap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        MyUtils.isclick = false;
        // setup() runs the create, start and resume steps; visible() attaches the window, so views
        // get measured and take clicks and touches.
        editor = Robolectric.buildActivity(PhotoSuitEditorActivity.class).setup().visible().get();
        // Advancing the main looper by a second lets delayed startup work run before a test
        // touches the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The one byte only makes the file exist at the path the editor checks for its model; it is
     * not a working model.
     */
    private void model() throws Exception {
        File model = new File(editor.getFilesDir(), "Auto_bg_file/data_autocut_cute_wallpapers_studio.pb");
        // A fresh files directory has no Auto_bg_file folder yet, so the folder is created first.
        model.getParentFile().mkdirs();
        Files.write(model.toPath(), new byte[1]);
    }

    /** Picks a photo whose left half is red and right half blue, as the picker hands it back. */
    private ImageView pickPhoto() throws Exception {
        File photo = new File(editor.getCacheDir(), "face.png");
        Bitmap two = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        two.eraseColor(Color.RED);
        // The 100 zeroed ints, written with stride 10 from x=10, y=0 over 10x10, set columns
        // 10..19 of every row to 0. The right half is therefore fully transparent and only the
        // left half is red, which the flip check relies on.
        two.setPixels(new int[100], 0, 10, 10, 0, 10, 10);
        // PNG keeps the alpha channel, so the transparent half survives the round trip through the
        // file.
        two.compress(Bitmap.CompressFormat.PNG, 100, Files.newOutputStream(photo.toPath()));
        editor.findViewById(R.id.gallery_btn_rel).performClick();
        // The gallery button must start the picker for a result with its request code and a limit
        // of one photo.
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(PhotoPicker.REQUEST_CODE, picker.requestCode);
        assertEquals(1, picker.intent.getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 0));
        // The result carries the file path under "SELECTED_PHOTOS", as the picker returns it.
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("SELECTED_PHOTOS", photo.getPath()));
        ImageView img = editor.findViewById(R.id.image);
        // The photo is loaded asynchronously, so the test polls until a drawable is set.
        TestSupport.waitFor(() -> img.getDrawable() != null);
        return img;
    }

    @Test
    public void autoCutDialogDownloadsTheModel() throws Exception {
        AlertDialog dialog = editor.modelDialog;
        ConnectivityManager manager = (ConnectivityManager) editor.getSystemService("connectivity");
        NetworkInfo online = manager.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(manager);
        // With no active network info, the done button only shows the connectivity toast and
        // leaves the dialog open.
        network.setActiveNetworkInfo(null);
        dialog.findViewById(R.id.txtdone).performClick();
        assertEquals("Check Internet Connection", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // a model address that the server does not have: the dialog stays for another try
        editor.data = "http://backend.example/files/autocut/missing.pb";
        // Running DownloadFile directly skips the connectivity check; the server's 404 comes back
        // as a toast whose text starts with "Server returned HTTP 404".
        editor.new DownloadFile().execute();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Server returned HTTP 404"));
        assertTrue(dialog.isShowing());
        // The saved network info is put back, so the next done tap gets past the check.
        network.setActiveNetworkInfo(online);
        dialog.findViewById(R.id.txtdone).performClick();
        File model = new File(editor.getFilesDir(), "Auto_bg_file/data_autocut_cute_wallpapers_studio.pb");
        // The dialog closes only after the download has finished. The saved file must then match
        // the stub server's model byte for byte.
        TestSupport.waitFor(() -> !dialog.isShowing());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/autocut/model.pb")), Files.readAllBytes(model.toPath()));
    }

    @Test
    public void facePhotoIsPlacedFlippedAndToned() throws Exception {
        // Flipping before any photo is chosen only raises a toast.
        editor.findViewById(R.id.flip_btn_rel).performClick();
        assertEquals("First Select Image from Gallery.", ShadowToast.getTextOfLatestToast());
        ImageView img = pickPhoto();
        editor.findViewById(R.id.flip_btn_rel).performClick();
        Bitmap flipped = ((BitmapDrawable) img.getDrawable()).getBitmap();
        int w = flipped.getWidth(), h = flipped.getHeight();
        // Width and height come from the shown bitmap, not from the 20x10 source. After a
        // horizontal mirror, red sits at the right edge and the left edge is transparent.
        assertEquals(Color.RED, flipped.getPixel(w - 2, h / 2));
        assertEquals(0, Color.alpha(flipped.getPixel(1, h / 2)));

        View face = editor.findViewById(R.id.main_rel);
        // A press at (10,10) moved to (40,30) shifts main_rel by the finger's delta, (30,20).
        face.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        face.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_MOVE, 40, 30, 0));
        assertEquals(30, face.getTranslationX(), 1e-3);
        assertEquals(20, face.getTranslationY(), 1e-3);

        ImageView suit = editor.findViewById(R.id.suitsimage);
        ((SeekBar) editor.findViewById(R.id.size_seekbar)).setProgress(40);
        assertEquals(1.4f, suit.getScaleX(), 1e-6);
        // The hide button toggles the suit between GONE and VISIBLE on each tap.
        editor.findViewById(R.id.hides_btn_lay).performClick();
        assertEquals(View.GONE, suit.getVisibility());
        editor.findViewById(R.id.hides_btn_lay).performClick();
        assertEquals(View.VISIBLE, suit.getVisibility());

        editor.findViewById(R.id.skintone_rel).performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.tools).getVisibility());
        RecyclerView palette = editor.findViewById(R.id.add_text_color_picker_recycler_view);
        // Idling lets the palette's RecyclerView lay out its swatches before one is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        palette.getChildAt(2).performClick();
        // The third swatch tints the face by MULTIPLY with #EECEB3. PorterDuffColorFilter equality
        // compares colour and mode, so a new filter can stand in for the expected one.
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#EECEB3"), PorterDuff.Mode.MULTIPLY), img.getColorFilter());
        editor.findViewById(R.id.close).performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.colorpalette).getVisibility());
    }

    @Test
    public void changeSuitTakesTheCatalogueResult() {
        // The suit button opens the catalogue with request 555 and sets isSingleSuit while it is
        // open.
        editor.findViewById(R.id.suit_btn_rel).performClick();
        ShadowActivity.IntentForResult catalogue = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(555, catalogue.requestCode);
        assertEquals(SuitModule_MainActivity.class.getName(), catalogue.intent.getComponent().getClassName());
        assertTrue(MyUtils.isSingleSuit);
        // The test plays the catalogue's part: it stores its pick in SuitBimap before the result
        // arrives. The editor must then show that same instance and clear isSingleSuit.
        MyUtils.SuitBimap = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
        shadowOf(editor).receiveResult(catalogue.intent, Activity.RESULT_OK, null);
        assertSame(MyUtils.SuitBimap, ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.suitsimage)).getDrawable()).getBitmap());
        assertFalse(MyUtils.isSingleSuit);
    }

    @Test
    public void onlineBackgroundIsDownloadedAndShown() throws Exception {
        model();
        // closed before its categories come: their late answer is dropped
        editor.findViewById(R.id.bg_btn_lay).performClick();
        // Pending fragment transactions are committed at once, so the panel can be found by its
        // tag.
        editor.getSupportFragmentManager().executePendingTransactions();
        ((BackgroundFragment) editor.getSupportFragmentManager().findFragmentByTag("myStickerFragmentTag")).btn_s_done.performClick();
        editor.getSupportFragmentManager().executePendingTransactions();
        // A real sleep is used because the category request does not run on the main looper; the
        // idle that follows then delivers whatever it posted back.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        editor.findViewById(R.id.bg_btn_lay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = editor.findViewById(R.id.tabHost);
        // On reopening, the categories arrive asynchronously; the test waits for two tabs, with
        // City first.
        TestSupport.waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("City", tabs.getTabAt(0).getText());
        ViewPager pager = editor.findViewById(R.id.view_pager);
        // instantiateItem returns the page fragment the adapter holds for position 1; its frames
        // adapter is filled from the server, five items here.
        AllOneFragment nature = (AllOneFragment) ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, 1);
        TestSupport.waitFor(() -> nature.myFramesAdapter != null && nature.myFramesAdapter.getItemCount() == 5);

        RecyclerView city = pager.getChildAt(0).findViewById(R.id.recyclerview);
        TestSupport.waitFor(() -> city.getChildCount() == 2);
        View row = city.getChildAt(1);
        // The download overlay hides once the file is stored, at root_directory/All
        // Background/City/city_2.png under the app's files directory.
        row.findViewById(R.id.rlDownload).performClick();
        TestSupport.waitFor(() -> row.findViewById(R.id.rlDownload).getVisibility() == View.GONE);
        File bg = new File(editor.getFilesDir(), editor.getString(R.string.root_directory) + "/All Background/City/city_2.png");
        assertTrue(bg.isFile());
        // Tapping the downloaded row puts that file on tbg_img; one pixel is compared against the
        // decoded file.
        row.performClick();
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.tbg_img)).getDrawable()).getBitmap();
        assertEquals(android.graphics.BitmapFactory.decodeFile(bg.getPath()).getPixel(1, 1), shown.getPixel(1, 1));

        // a later page lost on the network, its answer coming once the panel is closed: the spinner
        // goes and that page is asked for again
        AppServer.stop();
        // With the server stopped, asking for page 3 fails, and the panel is closed while the
        // request is still pending.
        nature.page = 3;
        nature.fetchdata(3);
        // With the panel open, back only removes the panel; the activity does not finish.
        editor.onBackPressed();
        editor.getSupportFragmentManager().executePendingTransactions();
        assertFalse(nature.isAdded());
        TestSupport.waitFor(() -> nature.progressBar.getVisibility() == View.GONE);
        // The failed page is not counted as loaded, so page stays 3 and the same page is asked for
        // again.
        assertEquals(3, nature.page);
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("myStickerFragmentTag"));
        assertFalse(editor.isFinishing());
        // The back button opens the catalogue with request 555 and finishes the editor.
        editor.findViewById(R.id.back).performClick();
        assertEquals(555, shadowOf(editor).getNextStartedActivityForResult().requestCode);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void eraserHandsBackAndNextCarriesTheComposite() throws Exception {
        model();
        ImageView img = pickPhoto();
        // The eraser button hands over the exact face bitmap through MyUtils.bitmap and starts
        // EraserBGActivity with request 222.
        editor.findViewById(R.id.extra_btn_rel).performClick();
        ShadowActivity.IntentForResult eraser = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(222, eraser.requestCode);
        assertEquals(EraserBGActivity.class.getName(), eraser.intent.getComponent().getClassName());
        assertSame(((BitmapDrawable) img.getDrawable()).getBitmap(), MyUtils.bitmap);
        // The test plays the eraser's part by leaving its result in MyUtils.bitmap; on RESULT_OK
        // the face shows that instance.
        MyUtils.bitmap = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        shadowOf(editor).receiveResult(eraser.intent, Activity.RESULT_OK, null);
        assertSame(MyUtils.bitmap, ((BitmapDrawable) img.getDrawable()).getBitmap());

        // Next starts FilterOfSuitsActivity and leaves in MyUtils.bitmap a capture the size of
        // main_rel_parent.
        editor.findViewById(R.id.next).performClick();
        assertEquals(FilterOfSuitsActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        View parent = editor.findViewById(R.id.main_rel_parent);
        assertEquals(parent.getWidth(), MyUtils.bitmap.getWidth());
        assertEquals(parent.getHeight(), MyUtils.bitmap.getHeight());
    }
}
