/*
 * Checks MultiTouchListener's drag, pinch and rotation by feeding it events the way a transformed
 * view receives them. Finger positions are given in parent coordinates and mapped into the view's
 * own, with its current translation, scale and rotation included. Each event is built from the
 * view's matrix at that moment, so each assertion compares the view's properties with where the
 * fingers went on screen.
 */
package com.soldara.mansuit.editor.suit_module;

import static org.junit.Assert.assertEquals;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The photo's drag, pinch and rotation in the suit editor, with fingers given where they are on the screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultiTouchListenerTest {
    /**
     * One view used through each test's steps; every test sets its layout first.
     */
    private final View view = new View(RuntimeEnvironment.getApplication());

    /** An event as the view receives it: each finger's screen (parent) point mapped into the view's own coordinates. */
    private MotionEvent touch(View.OnTouchListener listener, int action, float... parentXY) {
        // The view's matrix holds translation, scale and rotation about the pivot, which defaults
        // to the view's centre. Inverting it takes a parent point, less the view's left and top,
        // into local coordinates.
        Matrix inverse = new Matrix();
        view.getMatrix().invert(inverse);
        int n = parentXY.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            float[] p = {parentXY[2 * i] - view.getLeft(), parentXY[2 * i + 1] - view.getTop()};
            inverse.mapPoints(p);
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = p[0];
            coords[i].y = p[1];
        }
        // Pointer ids equal their index; the event is built at time 0 with x and y precision 1,
        // and it is returned without being recycled.
        MotionEvent event = MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        listener.onTouch(view, event);
        return event;
    }

    @Test
    public void oneFingerDragsByTheFingersPath() {
        view.layout(20, 10, 120, 110);
        MultiTouchListener listener = new MultiTouchListener();
        // The view sits at (20, 10) and the finger travels from (30, 20) to (80, 70), 50 px each
        // way. The second move already sees the view shifted by the first, yet the translation
        // totals 50 on each axis.
        touch(listener, MotionEvent.ACTION_DOWN, 30, 20);
        touch(listener, MotionEvent.ACTION_MOVE, 60, 40);
        touch(listener, MotionEvent.ACTION_MOVE, 80, 70);
        assertEquals(50, view.getTranslationX(), 1e-3);
        assertEquals(50, view.getTranslationY(), 1e-3);
    }

    @Test
    public void twoFingersScaleAndRotateOnlyWhenEnabled() {
        // ACTION_POINTER_DOWN for the pointer at index 1, carried in the action's index bits.
        int second = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        view.layout(0, 0, 100, 100);
        View.OnTouchListener rotating = new MultiTouchListener().enableRotation(true);
        // Two fingers 20 px apart on a horizontal line through the centre (50, 50) move to (50,
        // 30) and (50, 70). They end 40 px apart on a vertical line, so the scale doubles and the
        // angle grows by 90 degrees, and the unchanged midpoint leaves no translation.
        touch(rotating, MotionEvent.ACTION_DOWN, 40, 50);
        touch(rotating, second, 40, 50, 60, 50);
        touch(rotating, MotionEvent.ACTION_MOVE, 50, 30, 50, 70);
        assertEquals(2, view.getScaleX(), 1e-3);
        assertEquals(2, view.getScaleY(), 1e-3);
        assertEquals(90, view.getRotation(), 1e-3);
        assertEquals(0, view.getTranslationX(), 1e-3);
        // the second finger lifts: the first drags on from where it is, with no jump
        touch(rotating, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 30, 50, 70);
        // After the lift only the first finger remains, at (50, 30); moving it 10 px right
        // translates the view by 10 and leaves the scale untouched.
        touch(rotating, MotionEvent.ACTION_MOVE, 60, 30);
        assertEquals(10, view.getTranslationX(), 1e-3);
        assertEquals(0, view.getTranslationY(), 1e-3);
        assertEquals(2, view.getScaleX(), 1e-3);

        view.setRotation(0);
        view.setScaleX(1);
        view.setScaleY(1);
        // Without enableRotation, the same pinch still scales by 2 but leaves rotation at 0.
        MultiTouchListener plain = new MultiTouchListener();
        touch(plain, MotionEvent.ACTION_DOWN, 40, 50);
        touch(plain, second, 40, 50, 60, 50);
        touch(plain, MotionEvent.ACTION_MOVE, 50, 30, 50, 70);
        assertEquals(2, view.getScaleX(), 1e-3);
        assertEquals(0, view.getRotation(), 1e-3);
    }
}
