/*
 * Builds PuzzleView in a 300x200 frame from blank 40x30 bitmaps and a layout taken from
 * PuzzleUtils. It checks the pixel areas of the pieces, that every offered layout tiles the unit
 * square, how far a divider drag can go, and when a long press swaps two pieces. view() adds the
 * pieces, sets the layout, attaches and lays out the view, and only then sets the padding. The
 * touch helper sends events through dispatchTouchEvent with real uptime stamps, so the hold timing
 * is driven by advancing the main looper.
 */
package com.soldara.mansuit.editor.features.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.soldara.mansuit.editor.utils.PuzzleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The rules the collage rests on: the areas of a layout, the swap of two pieces. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleViewTest {
    static PuzzleView view(int count, int theme, float padding) {
        PuzzleView view = new PuzzleView(RuntimeEnvironment.getApplication());
        List<Bitmap> bitmaps = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            bitmaps.add(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        }
        view.addPieces(bitmaps);
        // theme is an index into the layouts PuzzleUtils offers for that many photos.
        view.setPuzzleLayout(PuzzleUtils.getPuzzleLayouts(count).get(theme));
        // A throwaway activity supplies the 300x200 parent, and idling runs the layout pass that
        // sizes the view.
        Robolectric.setupActivity(Activity.class).setContentView(view, new FrameLayout.LayoutParams(300, 200));
        shadowOf(Looper.getMainLooper()).idle();
        view.setPiecePadding(padding);
        return view;
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void areasOfALayoutForASizeAndPadding() {
        // With theme 0 for three photos, a divider sits at y=100 and the lower row is split at
        // x=150. Padding 10 insets every area 10 from the edges and from each divider: the top
        // spans 10..90, the lower pieces 10..140 and 160..290.
        PuzzleView rows = view(3, 0, 10);
        assertEquals(new RectF(10, 10, 290, 90), rows.getPieces().get(0).area);
        assertEquals(new RectF(10, 110, 140, 190), rows.getPieces().get(1).area);
        assertEquals(new RectF(160, 110, 290, 190), rows.getPieces().get(2).area);
        // Theme 1 with no padding gives a full-height left column up to x=150, with the right
        // column split at y=100.
        PuzzleView columns = view(3, 1, 0);
        assertEquals(new RectF(0, 0, 150, 200), columns.getPieces().get(0).area);
        assertEquals(new RectF(150, 100, 300, 200), columns.getPieces().get(2).area);
        for (PuzzlePiece piece : rows.getPieces()) {
            assertTrue(piece.isFilledArea());
        }

        // Every layout offered for 2..9 photos has one area a photo, and its areas tile the whole collage.
        for (int n = 2; n <= 9; n++) {
            // Area sizes are fractions of the collage, so a tiling layout sums to 1.
            // RectF.intersects is strict, so areas that only share an edge pass.
            for (PuzzleLayout layout : PuzzleUtils.getPuzzleLayouts(n)) {
                assertEquals(n, layout.getAreaCount());
                float sum = 0;
                for (int i = 0; i < n; i++) {
                    RectF a = layout.getArea(i);
                    sum += a.width() * a.height();
                    for (int j = i + 1; j < n; j++) {
                        RectF b = layout.getArea(j);
                        assertTrue(n + ":" + i + "," + j, !RectF.intersects(a, b));
                    }
                }
                assertEquals(1f, sum, 1e-4f);
            }
        }

        // A divider dragged past its neighbour stops a tenth short of it, and a new layout puts it back.
        PuzzleLayout layout = rows.getPuzzleLayout();
        Line middle = layout.getLines().get(0);
        // The drag starts on the divider at y=100 and ends at y=199. It stops at 0.9 of the
        // height, which is 180 px, so the padded top area ends at 170.
        touch(rows, MotionEvent.ACTION_DOWN, 150, 100);
        touch(rows, MotionEvent.ACTION_MOVE, 150, 199);
        touch(rows, MotionEvent.ACTION_UP, 150, 199);
        assertEquals(0.9f, layout.getLines().get(0).position, 1e-4f);
        assertEquals(new RectF(10, 10, 290, 170), rows.getPieces().get(0).area);
        rows.setPuzzleLayout(layout);
        assertEquals(middle.position, layout.getLines().get(0).position, 0f);
    }

    @Test
    public void swapOnlyWhenHeldAndDroppedOnAnotherPiece() {
        // Two pieces, one above the other: the top covers y 10..90 and the bottom y 110..190.
        PuzzleView view = view(2, 0, 10);
        PuzzlePiece top = view.getPieces().get(0), bottom = view.getPieces().get(1);
        Bitmap topShown = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        Bitmap topSource = top.source, bottomSource = bottom.source;
        // A fresh bitmap marks the top photo, so its move can be traced by identity.
        top.bitmap = topShown;
        // Moved before the hold: a drag, no swap.
        touch(view, MotionEvent.ACTION_DOWN, 150, 50);
        touch(view, MotionEvent.ACTION_MOVE, 150, 80);
        // 600 ms is past the hold delay, but the finger moved first, so the gesture stays a drag.
        // Its release over the bottom piece swaps nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(PuzzleView.ActionMode.DRAG, view.currentMode);
        touch(view, MotionEvent.ACTION_UP, 150, 150);
        assertSame(topShown, top.bitmap);
        // Held, then dropped on itself or in the gap between pieces: nothing changes.
        for (float y : new float[]{60, 100}) {
            // y=60 is still inside the top piece, and y=100 falls in the padding gap between 90
            // and 110; after release the mode returns to NONE.
            touch(view, MotionEvent.ACTION_DOWN, 150, 50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            assertEquals(PuzzleView.ActionMode.SWAP, view.currentMode);
            touch(view, MotionEvent.ACTION_MOVE, 150, y);
            touch(view, MotionEvent.ACTION_UP, 150, y);
            assertSame(topShown, top.bitmap);
            assertEquals(PuzzleView.ActionMode.NONE, view.currentMode);
        }
        // Held and dropped on the other piece: photos and their unfiltered sources change places, each refitted.
        touch(view, MotionEvent.ACTION_DOWN, 150, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        touch(view, MotionEvent.ACTION_MOVE, 150, 150);
        touch(view, MotionEvent.ACTION_UP, 150, 150);
        assertSame(topShown, bottom.bitmap);
        assertSame(topSource, bottom.source);
        assertSame(bottomSource, top.source);
        // Each piece is refitted to its own area after the swap.
        assertTrue(top.isFilledArea() && bottom.isFilledArea());
    }
}
