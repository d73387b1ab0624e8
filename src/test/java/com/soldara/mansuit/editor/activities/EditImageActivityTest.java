/*
 * Opens EditImageActivity on a 160x80 PNG filled with PHOTO, passed through the SELECTED_PHOTOS
 * extra as the picker does. Each test drives one tool through the strip by adapter position: 2
 * filter, 3 overlay, 4 sticker, 9 brush. After every step settle runs 1.1 s of main-looper time,
 * and TestSupport.waitFor covers work that does not finish at once. Results are read from the
 * editor's current bitmap, which a save replaces with a new object; afterSave waits for that
 * change, and near compares colours channel by channel.
 */
package com.soldara.mansuit.editor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.RealMediaBitmaps;
import com.soldara.mansuit.editor.TestSupport;
import com.soldara.mansuit.editor.sticker.Sticker;
import com.soldara.mansuit.editor.sticker_module.fragment.StickFragment;
import com.soldara.mansuit.editor.tools.ToolType;
import com.soldara.mansuit.editor.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The photo editor as the picker opens it, each tool through the tool strip, results read from the editor's bitmap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = RealMediaBitmaps.class)
public class EditImageActivityTest {
    /**
     * Opaque photo colour with red 32, green 96 and blue 192; the filter and sticker expectations
     * below are worked from these values.
     */
    private static final int PHOTO = 0xFF2060C0;
    private EditImageActivity a;

    /**
     * The editor loads the photo asynchronously, so the wait ends only once a current bitmap
     * exists, before queued UI work is run.
     */
    private void open() throws Exception {
        File photo = TestSupport.writePhoto(new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png"), 160, 80, PHOTO);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditImageActivity.class).putExtra("SELECTED_PHOTOS", photo.getPath());
        a = Robolectric.buildActivity(EditImageActivity.class, intent).setup().visible().get();
        TestSupport.waitFor(() -> a.mPhotoEditorView.getCurrentBitmap() != null);
        settle();
    }

    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /**
     * Scrolls first because a RecyclerView has view holders only for laid-out items, and
     * findViewHolderForAdapterPosition gives null for the rest. The click goes to the wrapTool
     * view inside the item.
     */
    private void tool(int position) throws Exception {
        RecyclerView strip = a.findViewById(R.id.rvConstraintTools);
        strip.scrollToPosition(position);
        settle();
        strip.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.wrapTool).performClick();
        settle();
    }

    /** Picks the tool that fills the list and waits for its new thumbnails. */
    private RecyclerView thumbs(int tool, int list) throws Exception {
        RecyclerView rv = a.findViewById(list);
        // The previous adapter is kept so the wait ends only once the tool has installed a new
        // adapter with children, not on thumbnails left over from an earlier opening.
        RecyclerView.Adapter<?> old = rv.getAdapter();
        tool(tool);
        TestSupport.waitFor(() -> rv.getAdapter() != old && rv.getChildCount() > 0);
        return rv;
    }

    private void pick(int list, int position) {
        RecyclerView rv = a.findViewById(list);
        rv.scrollToPosition(position);
        settle();
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        settle();
    }

    /**
     * Down time and event time are the same moment; the event is recycled once it has been
     * dispatched.
     */
    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Horizontal drag at height y across the view's width: a down at 10%, moves from 20% through
     * 90%, then an up at 90%.
     */
    private void stroke(float y) {
        View v = a.mPhotoEditorView;
        touch(v, MotionEvent.ACTION_DOWN, v.getWidth() * 0.1f, y);
        for (int i = 2; i <= 9; i++) {
            touch(v, MotionEvent.ACTION_MOVE, v.getWidth() * i / 10f, y);
        }
        touch(v, MotionEvent.ACTION_UP, v.getWidth() * 0.9f, y);
    }

    /**
     * Reads the current bitmap at fractions of its size; on the 160x80 photo, (0.4, 0.2) is pixel
     * (64, 16).
     */
    private int pixel(float fx, float fy) {
        Bitmap b = a.mPhotoEditorView.getCurrentBitmap();
        return b.getPixel((int) (b.getWidth() * fx), (int) (b.getHeight() * fy));
    }

    /**
     * Compares blue, green and red (shifts 0, 8, 16) within 3 each and ignores alpha, so
     * 0xFF3A5888 passes for 0xFF395989; the failure message is the actual colour in hex.
     */
    private static void near(int expected, int actual) {
        for (int shift = 0; shift <= 16; shift += 8) {
            assertEquals(Integer.toHexString(actual), (expected >> shift) & 255, (actual >> shift) & 255, 3);
        }
    }

    /**
     * A tool's save shows up as a different bitmap object, so the wait is on the reference and not
     * on pixels.
     */
    private Bitmap afterSave(Bitmap before) throws Exception {
        TestSupport.waitFor(() -> a.mPhotoEditorView.getCurrentBitmap() != before);
        settle();
        return a.mPhotoEditorView.getCurrentBitmap();
    }

    @Test
    public void opensAndShowsThePhoto() throws Exception {
        open();
        Bitmap b = a.mPhotoEditorView.getCurrentBitmap();
        assertEquals(160, b.getWidth());
        assertEquals(80, b.getHeight());
        near(PHOTO, b.getPixel(80, 40));
        assertEquals(View.VISIBLE, a.mPhotoEditorView.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.loadingView).getVisibility());
        // The editor view takes the photo's 2:1 shape.
        assertEquals(2f, (float) a.mPhotoEditorView.getWidth() / a.mPhotoEditorView.getHeight(), 0.05f);
        assertEquals(11, ((RecyclerView) a.findViewById(R.id.rvConstraintTools)).getAdapter().getItemCount());

        // a photo picked from the chooser turns as its orientation tag says
        File turned = new File(RuntimeEnvironment.getApplication().getCacheDir(), "turned.jpg");
        try (FileOutputStream out = new FileOutputStream(turned)) {
            Bitmap.createBitmap(160, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(turned.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // Request code 123 with a file URI swaps in a new photo; the ROTATE_90 tag turns the
        // 160x80 JPEG into 80x160.
        a.onActivityResult(123, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(turned)));
        assertEquals(80, a.mPhotoEditorView.getCurrentBitmap().getWidth());
        assertEquals(160, a.mPhotoEditorView.getCurrentBitmap().getHeight());
    }

    @Test
    public void filterPreviewsComparesBakesAndCloseDrops() throws Exception {
        open();
        assertEquals(16, thumbs(2, R.id.rvFilterView).getAdapter().getItemCount());
        pick(R.id.rvFilterView, 4); // B&W: saturation 0, contrast 1.2
        Bitmap[] out = new Bitmap[1];
        // out[0] is read straight after the call, so the callback has already run by then.
        a.mPhotoEditorView.saveGLSurfaceViewAsBitmap(b -> out[0] = b);
        near(0xFF525252, out[0].getPixel(80, 40)); // at 100, as the bar shows
        View compare = a.findViewById(R.id.compareFilter);
        // Holding compare hides the GL preview (alpha 0) so the unfiltered photo shows; letting go
        // brings it back.
        touch(compare, MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(0f, a.mPhotoEditorView.getGLSurfaceView().getAlpha(), 0);
        touch(compare, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(1f, a.mPhotoEditorView.getGLSurfaceView().getAlpha(), 0);
        ((SeekBar) a.findViewById(R.id.filterIntensity)).setProgress(50);
        Bitmap before = a.mPhotoEditorView.getCurrentBitmap();
        click(R.id.imgSaveFilter);
        // grey 82 = 1.2 * luminance 89.3 - 25.6, mixed half and half with the photo
        near(0xFF395989, afterSave(before).getPixel(80, 40));
        // Saving also leaves the filter tool.
        assertEquals(ToolType.NONE, a.currentMode);

        // Opening the filter again and closing it after a pick keeps the earlier bake: the preview
        // still shows the half-strength mix, so close drops the unsaved choice.
        thumbs(2, R.id.rvFilterView);
        pick(R.id.rvFilterView, 4);
        click(R.id.imgCloseFilter);
        assertEquals(ToolType.NONE, a.currentMode);
        a.mPhotoEditorView.saveGLSurfaceViewAsBitmap(b -> out[0] = b);
        near(0xFF395989, out[0].getPixel(80, 40));
    }

    @Test
    public void overlayBlendsItsTextureAtSeventyPercent() throws Exception {
        open();
        thumbs(3, R.id.rvOverlayView);
        // Thumbnail 0 is the untouched photo and 1 carries the sun texture, so their pixels
        // differ.
        Bitmap thumbOriginal = a.lstBitmapWithOverlay.get(0), thumbSun = a.lstBitmapWithOverlay.get(1);
        assertNotEquals(thumbOriginal.getPixel(50, 50), thumbSun.getPixel(50, 50));
        pick(R.id.rvOverlayView, 1); // screen blend of overlay/sun.png
        assertEquals(70, ((SeekBar) a.findViewById(R.id.overlayIntensity)).getProgress());
        // The full-strength preview is captured as f at 100 before the bar goes back to 70.
        Bitmap[] full = new Bitmap[1];
        ((SeekBar) a.findViewById(R.id.overlayIntensity)).setProgress(100);
        a.mPhotoEditorView.saveGLSurfaceViewAsBitmap(b -> full[0] = b);
        ((SeekBar) a.findViewById(R.id.overlayIntensity)).setProgress(70);
        Bitmap before = a.mPhotoEditorView.getCurrentBitmap();
        click(R.id.imgSaveOverlay);
        int p = afterSave(before).getPixel(80, 40), f = full[0].getPixel(80, 40);
        // Each channel must sit 70% of the way from the photo toward the full blend, within 2; for
        // blue going from 192 toward, say, 242, that is 192 + 50 × 0.7 = 227.
        for (int shift = 0; shift <= 16; shift += 8) {
            int o = (PHOTO >> shift) & 255;
            assertEquals(o + (((f >> shift) & 255) - o) * 0.7f, (p >> shift) & 255, 2);
        }
        // Makes sure the blend changed the colour at all, so the 70% check cannot pass with f
        // equal to the photo.
        assertNotEquals(PHOTO, f);
    }

    @Test
    public void stickerFromThePanelTakesAlphaAndIsBakedIn() throws Exception {
        TestSupport.androidRetrofit();
        TestSupport.startServer();
        open();
        tool(4);
        // The tool puts a StickFragment into this container, but not at once, so the test waits
        // for it.
        TestSupport.waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.sticker_grid_fragment_container) instanceof StickFragment);
        Fragment panel = a.getSupportFragmentManager().findFragmentById(R.id.sticker_grid_fragment_container);
        assertTrue(panel.isVisible());
        Bitmap green = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        // getsticker takes its image from this static field, so the field is set first.
        Utils.Sticker_bitmap = green;
        a.getsticker(); // what the panel's grid calls on a tap
        settle();
        Sticker sticker = a.mPhotoEditorView.getCurrentSticker();
        assertNotNull(sticker);
        SeekBar alpha = a.findViewById(R.id.stickerAlpha);
        assertEquals(View.VISIBLE, alpha.getVisibility());
        assertEquals(255, alpha.getProgress());
        alpha.setProgress(128);
        // The bar's progress becomes the sticker's alpha unchanged.
        assertEquals(128, sticker.getAlpha());
        a.onBackPressed(); // Back with the panel open closes the panel only
        settle();
        assertEquals(ToolType.STICKER, a.currentMode);
        // The tool stays in STICKER mode although the panel fragment has been removed.
        assertFalse(panel.isAdded());
        Bitmap before = a.mPhotoEditorView.getCurrentBitmap();
        click(R.id.imgSaveSticker);
        // Green at alpha 128 over the photo gives about red 32 / 2 = 16, green (96 + 255) / 2 ≈
        // 176 and blue 192 / 2 = 96, which is what the centre is checked against.
        Bitmap baked = afterSave(before);
        near(0xFF10B060, baked.getPixel(80, 40)); // green at alpha 128 over the photo
        near(PHOTO, baked.getPixel(5, 5));
        assertTrue(a.mPhotoEditorView.getStickers().isEmpty());
    }

    @Test
    public void brushStrokesUndoRedoEraseAndBake() throws Exception {
        open();
        // Position 9 is the brush. Strokes go at 20%, 50% and 80% of the height: red in plain
        // mode, black in blur mode, then magic mode. Undo followed by redo leaves all three in
        // place.
        tool(9);
        assertEquals(ToolType.BRUSH, a.currentMode);
        int h = a.mPhotoEditorView.getHeight();
        pick(R.id.rvColorBush, 2); // #F44336
        stroke(h * 0.2f);
        click(R.id.undo);
        click(R.id.redo);
        click(R.id.brush_blur);
        pick(R.id.rvColorBush, 1); // #000000
        stroke(h * 0.5f);
        click(R.id.brush_magic);
        stroke(h * 0.8f);
        click(R.id.undo);
        click(R.id.redo);
        click(R.id.erase);
        View v = a.mPhotoEditorView;
        // The eraser runs down the line at 70% width from the top to 30% of the height, so it
        // crosses only the red stroke.
        touch(v, MotionEvent.ACTION_DOWN, v.getWidth() * 0.7f, 1);
        touch(v, MotionEvent.ACTION_MOVE, v.getWidth() * 0.7f, h * 0.3f);
        touch(v, MotionEvent.ACTION_UP, v.getWidth() * 0.7f, h * 0.3f);
        Bitmap before = a.mPhotoEditorView.getCurrentBitmap();
        click(R.id.imgSaveBrush);
        afterSave(before);
        near(0xFFF44336, pixel(0.4f, 0.2f));
        near(PHOTO, pixel(0.7f, 0.2f)); // erased
        // The black blur stroke pulls the photo's blue of 192 below 60 on the middle line.
        int blur = pixel(0.5f, 0.5f);
        assertTrue(Integer.toHexString(blur), Color.blue(blur) < 60);
        // Alpha is forced opaque so that only a change of colour from the magic stroke counts.
        assertNotEquals(PHOTO, pixel(0.5f, 0.8f) | 0xFF000000);
        assertEquals(ToolType.NONE, a.currentMode);
    }

    @Test
    public void saveWritesThePictureWithItsStickersAndOpensShare() throws Exception {
        open();
        // The sticker is never saved through the sticker tool, yet Save still draws it into the
        // written file.
        Bitmap green = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        Utils.Sticker_bitmap = green;
        a.getsticker();
        settle();
        click(R.id.save);
        // The share activity is not started at once, so the test waits until the intent appears.
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(SaveAndShareActivity.class.getName(), share.getComponent().getClassName());
        File file = new File(share.getStringExtra("path"));
        assertTrue(file.getPath(), file.getPath().contains("/Download/" + a.getString(R.string.app_name) + "/"));
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertEquals(160, saved.getWidth());
        near(0xFF00FF00, saved.getPixel(80, 40));
        near(PHOTO, saved.getPixel(5, 5));
    }

    @Test
    public void backClosesAToolElseAsksBeforeDiscarding() throws Exception {
        open();
        // After a brush stroke, the first Back only leaves the tool: mode is NONE and no dialog is
        // shown.
        tool(9);
        stroke(a.mPhotoEditorView.getHeight() / 2f);
        a.onBackPressed();
        settle();
        assertEquals(ToolType.NONE, a.currentMode);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        Bitmap[] out = new Bitmap[1];
        a.mPhotoEditorView.saveGLSurfaceViewAsBitmap(b -> out[0] = b);
        // Drawing the brush layer over the preview leaves the middle pixel as it was, so the
        // stroke was dropped together with the tool.
        assertEquals(out[0].getPixel(80, 40), a.mPhotoEditor.getBrushDrawingView().getDrawBitmap(out[0]).getPixel(80, 40));

        // With no tool open, Back asks before discarding; the negative button keeps the editor,
        // and a later positive answer finishes it.
        a.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.dialog_discard_title), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(dialog.isShowing() || a.isFinishing());
        a.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(a.isFinishing());
    }
}
