/*
 * Drives the eraser screen under Robolectric with native graphics, so real pixels can be read back
 * from the bitmaps. Each test seeds the static MyUtils.bitmap through open() before the activity
 * is built, and after Done reads the result back from that same field. The first test covers
 * erasing by touch and the Done and Close outcomes. The second covers the automatic cut, first
 * without its model file on disk and then with it.
 */
package com.soldara.mansuit.editor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.TestSupport;
import com.soldara.mansuit.editor.suit_module.MyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The eraser (request 222): erase by touch or by the auto cut, hand the photo back through MyUtils.bitmap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraserBGActivityTest {
    /** A white photo with a red block in its middle. */
    private static EraserBGActivity open() {
        // The red block is written with stride 40 at offset (30,30), so it covers x and y from 30
        // to 69: pixel (50,50) is red, while (2,2) and (5,5) stay white.
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        int[] red = new int[40 * 40];
        Arrays.fill(red, Color.RED);
        photo.setPixels(red, 0, 40, 30, 30, 40, 40);
        // Must be set before buildActivity, because the screen takes its photo from this shared
        // static field when it starts.
        MyUtils.bitmap = photo;
        return Robolectric.buildActivity(EraserBGActivity.class).setup().visible().get();
    }

    @Test
    public void touchErasesAndDoneHandsThePhotoBack() {
        EraserBGActivity eraser = open();
        // Kept so the photo that was passed in can be checked afterwards and shown to be
        // untouched.
        Bitmap given = MyUtils.bitmap;
        View image = eraser.findViewById(R.id.eraser_image);
        long t = SystemClock.uptimeMillis();
        // A tap at the view's centre lands on the photo's centre pixel (50,50), inside the red
        // block.
        float x = image.getWidth() / 2f, y = image.getHeight() / 2f;
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        eraser.findViewById(R.id.eraser_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(eraser).getResultCode());
        assertTrue(eraser.isFinishing());
        // Only the touched spot is cleared: (50,50) turns transparent, the corner keeps its white,
        // and the original bitmap is still red there, so Done stores a different bitmap.
        assertEquals(0, Color.alpha(MyUtils.bitmap.getPixel(50, 50)));
        assertEquals(Color.WHITE, MyUtils.bitmap.getPixel(2, 2));
        assertEquals(Color.RED, given.getPixel(50, 50));

        EraserBGActivity closed = open();
        Bitmap kept = MyUtils.bitmap;
        // Close reports cancellation and leaves the very same bitmap object in MyUtils.bitmap.
        closed.findViewById(R.id.eraser_close).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());
        assertSame(kept, MyUtils.bitmap);
    }

    @Test
    public void autoCutClearsAroundThePersonOnlyWithTheModel() throws Exception {
        EraserBGActivity eraser = open();
        View progress = eraser.findViewById(R.id.eraser_progress);
        eraser.findViewById(R.id.eraser_auto).performClick();
        // Waiting for the progress view to hide lets the background cut end; without a model file
        // it ends with this toast.
        TestSupport.waitFor(() -> progress.getVisibility() == View.GONE);
        assertEquals("Auto erase found no person", ShadowToast.getTextOfLatestToast());

        File model = new File(eraser.getFilesDir(), "Auto_bg_file/data_autocut_cute_wallpapers_studio.pb");
        model.getParentFile().mkdirs();
        // A one-byte file at that path is enough for the cut to run here: afterwards the white
        // corner (5,5) is transparent while the red centre is kept.
        Files.write(model.toPath(), new byte[1]);
        eraser.findViewById(R.id.eraser_auto).performClick();
        TestSupport.waitFor(() -> progress.getVisibility() == View.GONE);
        eraser.findViewById(R.id.eraser_done).performClick();
        assertEquals(0, Color.alpha(MyUtils.bitmap.getPixel(5, 5)));
        assertEquals(Color.RED, MyUtils.bitmap.getPixel(50, 50));
    }
}
