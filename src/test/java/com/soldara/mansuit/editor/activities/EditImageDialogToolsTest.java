/*
 * Opens EditImageActivity on a 200x100 photo of alternating 2-pixel red and blue columns. Each
 * test drives one of the strip's dialog tools by position: 0 crop, 1 adjust, 5 text, 6 fit, 7
 * blur, 8 splash, 10 mosaic. tool() taps an entry and returns the fragment found by its tag, or
 * null for adjust, which works in the activity's own layout. Closing a tool must leave the very
 * same current bitmap and saving must replace it. Pixels whose stripe colour is known then show
 * what the tool did. touch, click and pick drain the main looper after every step.
 */
package com.soldara.mansuit.editor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.RealMediaBitmaps;
import com.soldara.mansuit.editor.TestSupport;
import com.soldara.mansuit.editor.features.addtext.TextEditorDialogFragment;
import com.soldara.mansuit.editor.features.crop.CropDialogFragment;
import com.soldara.mansuit.editor.features.insta.InstaDialog;
import com.soldara.mansuit.editor.features.mosaic.MosaicDialog;
import com.soldara.mansuit.editor.features.splash.SplashDialog;
import com.soldara.mansuit.editor.utils.SharePreferenceUtil;
import com.soldara.mansuit.editor.sticker.TextSticker;
import com.soldara.mansuit.editor.tools.ToolType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The editor's dialog tools (crop, adjust, text, fit, blur, splash, mosaic), each on a striped red/blue photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = RealMediaBitmaps.class)
public class EditImageDialogToolsTest {
    private EditImageActivity editor;

    /** Opens the editor on a 200x100 photo of 2 px red and blue stripes, as the picker does. */
    private void open() throws Exception {
        int[] pixels = new int[200 * 100];
        // Column x = i % 200 is red when x / 2 is even, whatever the row: columns 0-1 red, 2-3
        // blue, 100-101 red, 102-103 blue. The pixel checks below rely on this rule.
        for (int i = 0; i < pixels.length; i++) pixels[i] = (i % 200) / 2 % 2 == 0 ? Color.RED : Color.BLUE;
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, 200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditImageActivity.class).putExtra("SELECTED_PHOTOS", file.getPath());
        editor = Robolectric.buildActivity(EditImageActivity.class, intent).setup().visible().get();
        TestSupport.waitFor(() -> photo() != null);
        // Two seconds of looper time let the editor's delayed UI work run after the bitmap
        // arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private Bitmap photo() {
        return editor.mPhotoEditorView.getCurrentBitmap();
    }

    /** Taps the tool strip's entry at this position and waits for its dialog (if it has one). */
    private <T extends Fragment> T tool(int position, String dialogTag) throws Exception {
        RecyclerView tools = editor.findViewById(R.id.rvConstraintTools);
        tools.scrollToPosition(position);
        idle();
        tools.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.wrapTool).performClick();
        idle();
        if (dialogTag == null) return null;
        TestSupport.waitFor(() -> editor.getSupportFragmentManager().findFragmentByTag(dialogTag) != null);
        idle();
        return (T) editor.getSupportFragmentManager().findFragmentByTag(dialogTag);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Fragment dialog, int id) {
        dialog.getView().findViewById(id).performClick();
        idle();
    }

    @Test
    public void cropRotatesAndHandsBackTheCroppedPhoto() throws Exception {
        open();
        Bitmap before = photo();
        CropDialogFragment crop = tool(0, CropDialogFragment.TAG);
        click(crop, R.id.closeCrop);
        // The same bitmap object is still current, so closing crop changed nothing.
        assertEquals(before, photo());

        crop = tool(0, CropDialogFragment.TAG);
        // Rotate turns the 200x100 picture into 100x200 inside the crop view.
        click(crop, R.id.rotate);
        // Drags the frame's top-left corner from the turned 100x200 picture's corner to its middle.
        View v = crop.mCropView;
        int w = v.getWidth() - v.getPaddingLeft() - v.getPaddingRight(), h = v.getHeight() - v.getPaddingTop() - v.getPaddingBottom();
        // w and h are the area inside the padding; the picture is fitted by the smaller scale and
        // centred, so x, y is its top-left corner. With w 300 and h 500, scale is min(3, 2.5) =
        // 2.5, x is 25 past the left padding and y sits on the top padding.
        float scale = Math.min(w / 100f, h / 200f), x = v.getPaddingLeft() + (w - 100 * scale) / 2, y = v.getPaddingTop() + (h - 200 * scale) / 2;
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        // Moving by half the picture in each direction brings the corner to its middle, leaving
        // the bottom-right quarter, 50x100.
        touch(v, MotionEvent.ACTION_MOVE, x + 50 * scale, y + 100 * scale);
        touch(v, MotionEvent.ACTION_UP, x + 50 * scale, y + 100 * scale);
        click(crop, R.id.saveCrop);
        TestSupport.waitFor(() -> photo() != before);
        assertEquals(50, photo().getWidth());
        assertEquals(100, photo().getHeight());
        // Turned clockwise, the crop's first column is the photo's column 100 onwards, top down.
        assertEquals(Color.RED, photo().getPixel(0, 0));
        // Pixel (0, 2) comes from column 102, so blue; (49, 0) comes from column 100 at another
        // row, so red again.
        assertEquals(Color.BLUE, photo().getPixel(0, 2));
        assertEquals(Color.RED, photo().getPixel(49, 0));
        assertEquals(ToolType.NONE, editor.currentMode);
    }

    /** The preview the person sees: the photo with the tool's live filter at its intensity. */
    private Bitmap preview() {
        // out[0] is read right after the call, so the callback has already run.
        Bitmap[] out = {null};
        editor.mPhotoEditorView.saveGLSurfaceViewAsBitmap(b -> out[0] = b);
        return out[0];
    }

    private static void touch(View view, int action, float x, float y) {
        // Events carry time 0 and are not recycled; draining the looper after each one lets the
        // next line see the view's reaction.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        idle();
    }

    @Test
    public void adjustChangesThePreviewComparesAndBakesOnSave() throws Exception {
        open();
        Bitmap before = photo();
        tool(1, null);
        SeekBar level = editor.findViewById(R.id.adjustLevel);
        assertEquals("bar starts where brightness makes no change", 50, level.getProgress());
        assertEquals(before.getPixel(0, 0), preview().getPixel(0, 0));

        RecyclerView items = editor.findViewById(R.id.rvAdjustView);
        // Item 2 of the adjust list also starts at 50; at 0 it makes red equal blue at (0, 0), a
        // red-stripe pixel, so the preview loses its colour.
        items.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(50, level.getProgress());
        level.setProgress(0);
        int grey = preview().getPixel(0, 0);
        assertEquals(Color.red(grey), Color.blue(grey));

        View compare = editor.findViewById(R.id.compareAdjust);
        touch(compare, MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(0f, editor.mPhotoEditorView.getGLSurfaceView().getAlpha(), 0);
        touch(compare, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(1f, editor.mPhotoEditorView.getGLSurfaceView().getAlpha(), 0);

        // Closing restores both the bitmap object and the preview.
        editor.findViewById(R.id.imgCloseAdjust).performClick();
        assertEquals(before, photo());
        assertEquals(before.getPixel(0, 0), preview().getPixel(0, 0));

        tool(1, null);
        items.findViewHolderForAdapterPosition(2).itemView.performClick();
        level.setProgress(0);
        editor.findViewById(R.id.imgSaveAdjust).performClick();
        TestSupport.waitFor(() -> photo() != before);
        // Saving bakes exactly the grey the preview showed.
        assertEquals(grey, photo().getPixel(0, 0));
    }

    @Test
    public void textIsTypedEditedByDoubleTapBakedOnSaveAndClearedOnClose() throws Exception {
        open();
        Bitmap before = photo();
        TextEditorDialogFragment text = tool(5, TextEditorDialogFragment.TAG);
        ((EditText) text.getView().findViewById(R.id.addTextEditText)).setText("Hello");
        // Done turns the typed text into one TextSticker on the editor view.
        click(text, R.id.addTextDone);
        assertEquals(1, editor.mPhotoEditorView.getStickers().size());
        TextSticker sticker = (TextSticker) editor.mPhotoEditorView.getStickers().get(0);

        text = doubleTap(sticker);
        assertFalse("hidden while edited", sticker.isShow());
        ((EditText) text.getView().findViewById(R.id.addTextEditText)).setText("Dropped");
        // Back drops the change to Dropped and shows the sticker again; the next double tap shows
        // Hello kept.
        click(text, R.id.addTextBack);
        assertTrue(sticker.isShow());
        text = doubleTap(sticker);
        EditText edit = text.getView().findViewById(R.id.addTextEditText);
        assertEquals("Hello", edit.getText().toString());
        edit.setText("Bye");
        // Done after a double tap changes the same sticker rather than adding a second one.
        click(text, R.id.addTextDone);
        assertEquals(1, editor.mPhotoEditorView.getStickers().size());
        assertEquals("Bye", ((TextSticker) editor.mPhotoEditorView.getStickers().get(0)).getAddTextProperties().getText());

        editor.findViewById(R.id.imgCloseText).performClick();
        // Closing the text tool removes its stickers and leaves the photo object as it was.
        assertTrue(editor.mPhotoEditorView.getStickers().isEmpty());
        assertEquals(before, photo());

        text = tool(5, TextEditorDialogFragment.TAG);
        ((EditText) text.getView().findViewById(R.id.addTextEditText)).setText("Hello");
        click(text, R.id.addTextDone);
        // Save draws the sticker into a new photo and empties the list; count finds the white text
        // pixels.
        editor.findViewById(R.id.imgSaveText).performClick();
        TestSupport.waitFor(() -> photo() != before);
        assertTrue(editor.mPhotoEditorView.getStickers().isEmpty());
        assertTrue("white text drawn into the photo", count(photo(), Color.WHITE) > 0);
    }

    private TextEditorDialogFragment doubleTap(TextSticker sticker) {
        // Taps twice at the sticker's centre as mapped onto the view, then returns the text dialog
        // found by its tag.
        android.graphics.PointF c = sticker.getMappedCenterPoint();
        for (int i = 0; i < 2; i++) {
            touch(editor.mPhotoEditorView, MotionEvent.ACTION_DOWN, c.x, c.y);
            touch(editor.mPhotoEditorView, MotionEvent.ACTION_UP, c.x, c.y);
        }
        return (TextEditorDialogFragment) editor.getSupportFragmentManager().findFragmentByTag(TextEditorDialogFragment.TAG);
    }

    /**
     * Counts exact colour matches over every pixel, column by column.
     */
    private static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++)
            for (int y = 0; y < bitmap.getHeight(); y++)
                if (bitmap.getPixel(x, y) == color) n++;
        return n;
    }

    /**
     * No scrolling is done, so the position must already be laid out.
     */
    private static void pick(View list, int position) {
        ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** A finger stroke from the view's centre 10 px to the right. */
    private static void stroke(View view) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x + 10, y);
        touch(view, MotionEvent.ACTION_UP, x + 10, y);
    }

    private static boolean grey(int color) {
        // True only when all three channels are equal.
        return Color.red(color) == Color.green(color) && Color.green(color) == Color.blue(color);
    }

    private static boolean mixed(int color) {
        // Every photo pixel is pure red or pure blue, so both channels above 20 means neighbouring
        // stripes were mixed, as blurring does.
        return Color.red(color) > 20 && Color.blue(color) > 20;
    }

    @Test
    public void fitFramesThePhotoInTheChosenRatioBackgroundAndBorder() throws Exception {
        open();
        Bitmap before = photo();
        InstaDialog fit = tool(6, InstaDialog.TAG);
        click(fit, R.id.imgCloseInsta);
        assertEquals(before, photo());

        fit = tool(6, InstaDialog.TAG);
        // Border shows the padding bar and hides the ratio list; then padding goes to 100 and
        // background item 1 and ratio item 1 are picked.
        click(fit, R.id.border);
        assertEquals(View.VISIBLE, fit.instagramPadding.getVisibility());
        assertEquals(View.GONE, fit.fixedRatioList.getVisibility());
        ((SeekBar) fit.getView().findViewById(R.id.paddingSeek)).setProgress(100);
        click(fit, R.id.background);
        assertEquals(View.VISIBLE, fit.rvBackground.getVisibility());
        pick(fit.rvBackground, 1);
        click(fit, R.id.ratio);
        assertEquals(View.VISIBLE, fit.fixedRatioList.getVisibility());
        pick(fit.fixedRatioList, 1);
        click(fit, R.id.imgSaveInsta);
        TestSupport.waitFor(() -> photo() != before);
        Bitmap out = photo();
        // Ratio item 1 gives width / height 0.8 within 0.02; the top middle and left middle pixels
        // are white, and the centre keeps its colour.
        assertEquals("4:5 frame", 0.8f, out.getWidth() / (float) out.getHeight(), 0.02f);
        assertEquals("white background", Color.WHITE, out.getPixel(out.getWidth() / 2, 2));
        assertEquals("white border", Color.WHITE, out.getPixel(2, out.getHeight() / 2));
        assertFalse(grey(out.getPixel(out.getWidth() / 2, out.getHeight() / 2)));
        assertEquals(ToolType.NONE, editor.currentMode);
    }

    @Test
    public void splashShowsTutorialsOnceAndKeepsColourInShapeOrStrokes() throws Exception {
        open();
        Bitmap before = photo();
        SplashDialog splash = tool(8, SplashDialog.TAG);
        // The first opening of the shape splash shows a tutorial dialog; its OK closes it and
        // clears only the shape-splash flag.
        Dialog tutorial = ShadowDialog.getLatestDialog();
        assertTrue(tutorial.isShowing());
        tutorial.findViewById(R.id.tutorialOk).performClick();
        idle();
        assertFalse(tutorial.isShowing());
        assertFalse(SharePreferenceUtil.isFirstShapeSplash(editor));
        assertTrue("blur keeps its own flag", SharePreferenceUtil.isFirstShapeBlur(editor));
        // Shape item 1 keeps colour in the middle (100, 50) and at (120, 70), which a square
        // reaches, while the corner turns grey.
        pick(splash.rvSplashView, 1);
        click(splash, R.id.imgSaveSplash);
        Bitmap out = photo();
        assertEquals("colour inside the shape", before.getPixel(100, 50), out.getPixel(100, 50));
        assertEquals("a square's corner, beyond a circle", before.getPixel(120, 70), out.getPixel(120, 70));
        assertTrue("black and white outside", grey(out.getPixel(2, 2)));

        splash = tool(8, SplashDialog.TAG);
        // On the second opening the latest dialog is the splash's own, so the shape tutorial is
        // not shown again.
        assertEquals("no second shape tutorial", splash.getDialog(), ShadowDialog.getLatestDialog());
        // Draw mode shows its layout and its own tutorial, whose OK clears the draw-splash flag.
        click(splash, R.id.draw);
        assertEquals(View.VISIBLE, splash.drawLayout.getVisibility());
        tutorial = ShadowDialog.getLatestDialog();
        assertNotEquals(splash.getDialog(), tutorial);
        tutorial.findViewById(R.id.tutorialOk).performClick();
        assertFalse(SharePreferenceUtil.isFirstDrawSplash(editor));
        Bitmap gray = photo();
        // A stroke from the centre 10 px to the right, undone and redone, brings colour back at
        // (104, 50) while the corner stays grey and the width is unchanged.
        stroke(splash.splashView);
        click(splash, R.id.undo);
        click(splash, R.id.redo);
        click(splash, R.id.imgSaveSplash);
        assertFalse("stroke brings colour back", grey(photo().getPixel(104, 50)));
        assertTrue(grey(photo().getPixel(2, 2)));
        assertEquals(gray.getWidth(), photo().getWidth());
    }

    @Test
    public void blurBlursOutsideTheShape() throws Exception {
        open();
        Bitmap before = photo();
        // Position 7 opens SplashDialog as the blur tool, with a tutorial flag of its own.
        SplashDialog blur = tool(7, SplashDialog.TAG);
        ShadowDialog.getLatestDialog().findViewById(R.id.tutorialOk).performClick();
        assertFalse(SharePreferenceUtil.isFirstShapeBlur(editor));
        click(blur, R.id.imgSaveSplash);
        // Inside the default shape the pixel is untouched; the corner becomes a mix of red and
        // blue.
        assertEquals(before.getPixel(100, 50), photo().getPixel(100, 50));
        assertTrue(mixed(photo().getPixel(2, 2)));
    }

    @Test
    public void mosaicPaintsStrokesWithUndoRedoAndSaveReplacesThePhoto() throws Exception {
        open();
        Bitmap before = photo();
        MosaicDialog mosaic = tool(10, MosaicDialog.TAG);
        // A stroke followed by close leaves the same bitmap object.
        stroke(mosaic.mosaicView);
        click(mosaic, R.id.imgCloseMosaic);
        assertEquals(before, photo());

        mosaic = tool(10, MosaicDialog.TAG);
        stroke(mosaic.mosaicView);
        click(mosaic, R.id.undo);
        click(mosaic, R.id.redo);
        click(mosaic, R.id.imgSaveMosaic);
        TestSupport.waitFor(() -> photo() != before);
        // Columns 100 and 103 start red and blue, so equal pixels after saving can only come from
        // the mosaic.
        assertNotEquals(before.getPixel(100, 50), before.getPixel(103, 50));
        assertEquals("one mosaic block under the stroke", photo().getPixel(100, 50), photo().getPixel(103, 50));
        assertEquals("untouched elsewhere", before.getPixel(2, 2), photo().getPixel(2, 2));
        assertEquals(ToolType.NONE, editor.currentMode);
    }
}
