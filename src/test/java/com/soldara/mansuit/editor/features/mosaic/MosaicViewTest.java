/*
 * Checks the painting views behind the mosaic, blur and splash tools, each given a white 100x100
 * image and a black layer to reveal, with a brush size of 10. Touches go straight to onTouchEvent,
 * and revealed() reduces a result to a three-character string for x=20, 60 and 80 on row 50. Undo
 * and redo act on whole strokes, and a new stroke clears the redo stack. In shape mode, SplashView
 * shows the source inside a draggable shape; in draw mode it shows it only under its strokes.
 */
package com.soldara.mansuit.editor.features.mosaic;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import com.soldara.mansuit.editor.features.splash.SplashView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The painting views behind Mosaic, Blur and Splash: what strokes and the shape reveal, and their undo/redo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MosaicViewTest {
    /**
     * Every test shares these static bitmaps; WHITE is the image shown and BLACK the layer a
     * stroke reveals.
     */
    private static final Bitmap WHITE = solid(Color.WHITE), BLACK = solid(Color.BLACK);

    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static <T extends MosaicView> T laidOut(T view) {
        view.setImages(WHITE, BLACK);
        view.setBrushSize(10);
        // Layout at 100x100 puts touch coordinates on the same grid as the image pixels.
        view.layout(0, 0, 100, 100);
        return view;
    }

    private static void touch(MosaicView view, int action, float x, float y) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * A press and release at one point makes a single-point stroke, enough for a brush of 10 to
     * cover the sampled pixel.
     */
    private static void dot(MosaicView view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** Which of the points (20,50), (60,50), (80,50) show the revealed black layer, as "1" or "0". */
    private static String revealed(Bitmap result) {
        return "" + (result.getPixel(20, 50) == Color.BLACK ? 1 : 0) + (result.getPixel(60, 50) == Color.BLACK ? 1 : 0)
                + (result.getPixel(80, 50) == Color.BLACK ? 1 : 0);
    }

    @Test
    public void undoAndRedoStepThroughStrokesAndANewStrokeDropsTheRedoStack() {
        MosaicView view = laidOut(new MosaicView(RuntimeEnvironment.getApplication()));
        // Undo and redo with no history change nothing.
        view.undo();
        view.redo();
        assertEquals("000", revealed(view.getBitmap()));
        dot(view, 20, 50);
        dot(view, 60, 50);
        assertEquals("110", revealed(view.getBitmap()));
        view.undo();
        assertEquals("100", revealed(view.getBitmap()));
        view.undo();
        // The extra undo past the first stroke is a no-op, so the result stays "000".
        view.undo();
        assertEquals("000", revealed(view.getBitmap()));
        view.redo();
        assertEquals("100", revealed(view.getBitmap()));
        dot(view, 80, 50);
        // The new dot at 80 cleared the redo stack, so this redo brings back nothing. The result
        // is "101", not "111".
        view.redo();
        assertEquals("101", revealed(view.getBitmap()));
    }

    @Test
    public void splashShowsTheSourceInTheMovedShapeOrOnlyInItsOwnModesStrokes() {
        SplashView view = laidOut(new SplashView(RuntimeEnvironment.getApplication()));
        // In its starting shape mode, the shape sits at the centre: black shows at (50,50) but not
        // at (20,50).
        assertEquals(Color.BLACK, view.getBitmap(BLACK).getPixel(50, 50));
        assertEquals(Color.WHITE, view.getBitmap(BLACK).getPixel(20, 50));
        touch(view, MotionEvent.ACTION_DOWN, 50, 50);
        // Dragging from 50 to 80 moves the shape 30 to the right: it now covers x=60 and 80 and no
        // longer the centre.
        touch(view, MotionEvent.ACTION_MOVE, 80, 50);
        assertEquals("shape dragged right", "011", revealed(view.getBitmap(BLACK)));
        assertEquals(Color.WHITE, view.getBitmap(BLACK).getPixel(50, 50));

        view.setCurrentSplashMode(SplashView.MODE_DRAW);
        // Draw mode hides the shape and starts with no strokes shown.
        assertEquals("000", revealed(view.getBitmap(BLACK)));
        dot(view, 20, 50);
        assertEquals("100", revealed(view.getBitmap(BLACK)));
        view.undo();
        assertEquals("000", revealed(view.getBitmap(BLACK)));
        view.redo();
        view.setCurrentSplashMode(SplashView.MODE_SHAPE);
        // Back in shape mode, the shape is where it was dragged, and the redone stroke at 20 does
        // not show.
        assertEquals("011", revealed(view.getBitmap(BLACK)));
    }
}
