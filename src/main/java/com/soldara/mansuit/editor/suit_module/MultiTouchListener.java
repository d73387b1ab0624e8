/*
 * Touch handler that moves, scales and turns the view it is attached to. On every finger change it
 * takes a snapshot: finger positions in parent coordinates, plus the view's translation, scale and
 * rotation. Each move computes the new transform from that snapshot rather than from the previous
 * event, so errors do not build up. A move whose finger count differs from the snapshot is ignored
 * until the next finger change takes a new one.
 */
package com.soldara.mansuit.editor.suit_module;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger; scales it with two, and rotates it too when enabled.
 * Finger positions are taken in the parent's coordinates, which do not change while the view moves.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private boolean rotationEnabled;
    /**
     * Two x,y pairs: the first finger in slots 0 and 1, the second in slots 2 and 3.
     */
    private final float[] start = new float[4];
    private float startX, startY, startScale, startRotation;
    private int startCount;

    public View.OnTouchListener enableRotation(boolean enabled) {
        rotationEnabled = enabled;
        return this;
    }

    /** Parent coordinates of up to two fingers, leaving out the one that is going up. */
    private static int points(View view, MotionEvent event, float[] out) {
        // During ACTION_POINTER_UP the lifting finger is still in the event, so it is skipped. For
        // example, with fingers 0 and 1 down and finger 0 lifting, only finger 1 is kept, in slot
        // 0.
        int skip = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        int count = 0;
        for (int i = 0; i < event.getPointerCount() && count < 2; i++) {
            if (i != skip) {
                out[count * 2] = event.getX(i);
                out[count * 2 + 1] = event.getY(i);
                count++;
            }
        }
        // Event coordinates are view-local. The view's matrix applies its translation, scale and
        // rotation, and adding left and top gives parent coordinates, which do not shift as the
        // view moves.
        view.getMatrix().mapPoints(out, 0, out, 0, count);
        for (int i = 0; i < count * 2; i++) {
            out[i] += i % 2 == 0 ? view.getLeft() : view.getTop();
        }
        return count;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                startCount = points(view, event, start);
                startX = view.getTranslationX();
                startY = view.getTranslationY();
                startScale = view.getScaleX();
                startRotation = view.getRotation();
                break;
            case MotionEvent.ACTION_MOVE:
                float[] now = new float[4];
                int count = points(view, event, now);
                // Comparing slots across different finger counts would pair the wrong fingers and
                // make the view jump.
                if (count != startCount) {
                    break;
                }
                if (count == 1) {
                    view.setTranslationX(startX + now[0] - start[0]);
                    view.setTranslationY(startY + now[1] - start[1]);
                } else if (count == 2) {
                    // Scale follows the ratio of finger distances, kept between 0.1 and 10; e.g.
                    // fingers 100 px apart at the start and 150 px now, from scale 1, give 1.5.
                    double startSpan = Math.hypot(start[2] - start[0], start[3] - start[1]);
                    double span = Math.hypot(now[2] - now[0], now[3] - now[1]);
                    // A zero span would divide by zero or collapse the view, so the scale is then
                    // left unchanged.
                    if (startSpan > 0 && span > 0) {
                        float scale = (float) Math.max(0.1, Math.min(10, startScale * span / startSpan));
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    if (rotationEnabled) {
                        // The turn is the change in angle of the line from the first finger to the
                        // second, in radians, added in degrees to the starting rotation.
                        double turn = Math.atan2(now[3] - now[1], now[2] - now[0]) - Math.atan2(start[3] - start[1], start[2] - start[0]);
                        view.setRotation(startRotation + (float) Math.toDegrees(turn));
                    }
                    // Moves the view by the shift of the two fingers' midpoint, so it follows the
                    // centre of the pinch.
                    view.setTranslationX(startX + (now[0] + now[2] - start[0] - start[2]) / 2);
                    view.setTranslationY(startY + (now[1] + now[3] - start[1] - start[3]) / 2);
                }
                break;
            default:
                break;
        }
        // Returning true for every event keeps the later move and up events coming to this
        // listener.
        return true;
    }
}
