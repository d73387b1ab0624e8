/*
 * Opens SaveAndShareActivity on a red 40x30 JPEG written under external storage's
 * Download/ManSuitEditor/Suit. It checks that the rate dialog appears, that the preview draws the
 * file, that the full-screen popup opens and closes, that the file is shared through the app's
 * provider, and that home and back leave the screen. The file is written fresh before each test,
 * and open() passes its path as the "path" extra.
 */
package com.soldara.mansuit.editor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.TestSupport;
import com.soldara.mansuit.editor.dialog.RateDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The screen after a save: the picture, its full-screen popup, share, home and back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveAndShareActivityTest {
    private File saved;

    @Before
    public void savedPicture() throws Exception {
        // Shared with CreationsTest, so both suites start from the same file provider state before
        // the photo is written.
        CreationsTest.forgetFileProviderRoots();
        saved = TestSupport.writePhoto(new File(Environment.getExternalStorageDirectory(), "Download/ManSuitEditor/Suit/suit_3_7.jpg"), 40, 30, Color.RED);
    }

    private SaveAndShareActivity open() {
        SaveAndShareActivity screen = Robolectric.buildActivity(SaveAndShareActivity.class,
                new Intent().putExtra("path", saved.getPath())).setup().visible().get();
        // Idling runs work the screen posted during setup, such as showing the rate dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void showsPopsUpAndShares() throws Exception {
        SaveAndShareActivity screen = open();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateDialog && ShadowDialog.getLatestDialog().isShowing());
        TestSupport.waitFor(() -> screen.preview.getDrawable() != null);
        Drawable shown = screen.preview.getDrawable();
        // The preview's drawable type is not fixed, so it is drawn into a 40x30 bitmap and its
        // centre pixel is read.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shown.setBounds(0, 0, 40, 30);
        shown.draw(new Canvas(bitmap));
        assertEquals(Color.RED, bitmap.getPixel(20, 15));

        // The popup hides its close button and is dismissed by tapping its own image.
        screen.preview.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.closeBtn).getVisibility());
        popup.getContentView().findViewById(R.id.imageView).performClick();
        assertFalse(popup.isShowing());

        screen.findViewById(R.id.shareLayout).performClick();
        Uri stream = CreationsTest.shared(shadowOf(screen).getNextStartedActivity());
        // The provider maps the external storage root to the "external" segment, and the rest of
        // the file path follows unchanged.
        assertEquals("content://com.soldara.mansuit.editor.provider/external/Download/ManSuitEditor/Suit/suit_3_7.jpg", stream.toString());
    }

    @Test
    public void homeAndBackLeave() {
        SaveAndShareActivity screen = open();
        screen.home.performClick();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The flags must be exactly CLEAR_TOP with CLEAR_TASK, so the home screen replaces the
        // whole task.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertTrue(screen.isFinishing());

        // A new screen is opened because the first one is already finishing.
        screen = open();
        screen.back.performClick();
        assertTrue(screen.isFinishing());
    }
}
