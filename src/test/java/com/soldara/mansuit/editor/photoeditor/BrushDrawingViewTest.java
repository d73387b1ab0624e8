/*
 * Drives a BrushDrawingView with synthetic touch events and checks its strokes by reading pixels
 * of the bitmap that getDrawBitmap bakes over a blue photo. The view is 200 x 100 and the photo
 * 100 x 50, so every view coordinate halves on the way to a photo pixel, and brush widths halve
 * too. Each test starts from setUp's red, 10 px brush in drawing mode. The undo test relies on
 * undo and redo returning whether any step is left after the one they just took.
 */
package com.soldara.mansuit.editor.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.soldara.mansuit.editor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** The brush layer's strokes, sizes, eraser and undo/redo stacks, read from the bitmap it bakes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrushDrawingViewTest {
    private BrushDrawingView view;
    private Bitmap photo;

    @Before
    public void setUp() {
        view = new BrushDrawingView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 200, 100);
        photo = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888); // shown at twice its size
        photo.eraseColor(Color.BLUE);
        view.setBrushDrawingMode(true);
        view.setBrushColor(Color.RED);
        view.setBrushSize(10);
    }

    /**
     * Draws one horizontal stroke from view x 20 to 180 at height y, that is photo x 10 to 90 at
     * row y / 2; the middle MOVE gives the path a point between its ends.
     */
    private void line(float y) {
        touch(MotionEvent.ACTION_DOWN, 20, y);
        touch(MotionEvent.ACTION_MOVE, 100, y);
        touch(MotionEvent.ACTION_MOVE, 180, y);
        touch(MotionEvent.ACTION_UP, 180, y);
    }

    /**
     * Builds a single-pointer event at view coordinates and hands it straight to onTouchEvent,
     * then recycles it because obtain takes events from a shared pool.
     */
    private void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        view.onTouchEvent(e);
        e.recycle();
    }

    /**
     * Bakes a fresh bitmap on every call, so each read reflects the strokes present at that
     * moment; x and y are photo pixels.
     */
    private int at(int x, int y) {
        return view.getDrawBitmap(photo).getPixel(x, y);
    }

    @Test
    public void undoRedoStacks() {
        // With no strokes both stacks are empty, so each call reports false.
        assertFalse(view.undo());
        assertFalse(view.redo());
        line(20);
        line(50);
        assertEquals(Color.RED, at(50, 10));
        assertTrue(view.undo()); // one stroke left
        assertEquals(Color.BLUE, at(50, 25));
        // Undoing the last stroke returns false because nothing is left behind it, and the red at
        // photo row 10 goes with it.
        assertFalse(view.undo());
        assertEquals(Color.BLUE, at(50, 10));
        assertTrue(view.redo()); // one more to redo
        assertEquals(Color.RED, at(50, 10));
        line(80); // a new stroke empties the redo stack
        assertFalse(view.redo());
        // The stroke at view y 50 stays undone, while the one at view y 80 lands on photo row 40.
        assertEquals(Color.BLUE, at(50, 25));
        assertEquals(Color.RED, at(50, 40));
        view.clearAll();
        assertFalse(view.redo());
        assertEquals(Color.BLUE, at(50, 10));
        // The photo passed to getDrawBitmap keeps its own pixels; strokes only appear in the baked
        // copy.
        assertEquals(Color.BLUE, photo.getPixel(50, 10));

        view.setBrushDrawingMode(false); // touches then belong to the stickers
        line(20);
        assertEquals(Color.BLUE, at(50, 10));
    }

    @Test
    public void sizesEraserAndModes() {
        line(20); // 10 px in the view, 5 in the photo: rows 8..12
        assertEquals(Color.RED, at(50, 8));
        assertEquals(Color.BLUE, at(50, 6));
        view.setBrushSize(30);
        line(60); // rows 23..37
        assertEquals(Color.RED, at(50, 24));

        // An eraser of 40 view px clears a 20 px band in the photo, columns 40..60 for this
        // vertical pass at view x 100.
        view.setBrushEraserSize(40);
        view.brushEraser();
        touch(MotionEvent.ACTION_DOWN, 100, 0);
        touch(MotionEvent.ACTION_MOVE, 100, 100);
        touch(MotionEvent.ACTION_UP, 100, 100);
        assertEquals(Color.BLUE, at(50, 10)); // the eraser wipes strokes and leaves the photo
        // Photo x 20 lies outside that band, so the first red line survives there.
        assertEquals(Color.RED, at(20, 10));
        assertTrue(view.undo()); // the eraser stroke is undone like any other
        assertEquals(Color.RED, at(50, 10));

        view.setBrushColor(Color.GREEN); // a colour ends the eraser
        line(90);
        assertEquals(Color.GREEN, at(50, 44));

        view.brushEraser();
        view.setBrushMode(BrushDrawingView.MODE_MAGIC); // so does a brush mode; no model yet: plain colour
        view.setBrushSize(10);
        touch(MotionEvent.ACTION_DOWN, 20, 4);
        touch(MotionEvent.ACTION_UP, 60, 4);
        // Down at view (20, 4) and up at (60, 4) with no MOVE still leaves a stroke over photo x
        // 10..30 on row 2, in the last colour, green.
        assertEquals(Color.GREEN, at(20, 2));

        view.setBrushMagic(new DrawBitmapModel(R.drawable.magic_brush_1, Arrays.asList(R.drawable.magic_brush_1_a)));
        view.setBrushSize(20);
        view.clearAll();
        line(50); // stamps every 16 px along the line
        int stamped = 0;
        // Scans photo row 25 from x 10 to 89; more than half of those 80 pixels must differ from
        // the photo, and the first must too, so a stamp sits where the stroke starts.
        for (int x = 10; x < 90; x++) {
            stamped += at(x, 25) != Color.BLUE ? 1 : 0;
        }
        assertTrue(String.valueOf(stamped), stamped > 40);
        assertNotEquals(Color.BLUE, at(10, 25));
    }
}
