/*
 * Base for everything StickerView moves. Each sticker owns one Matrix that maps its local box
 * (0,0)-(width,height) to view coordinates, and the helpers below use it to find corners, centre
 * and hits. StickerView changes this matrix in place during gestures.
 */
package com.soldara.mansuit.editor.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * A movable item drawn over the photo: its content, a matrix placing it, visibility and alpha.
 */
public abstract class Sticker {
    private final Matrix matrix = new Matrix();
    private boolean isFlippedHorizontally;
    private boolean show = true;
    private int alpha = 255;

    public abstract void draw(Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    public Matrix getMatrix() {
        return matrix;
    }

    /**
     * Copies the values of m, so later changes to m do not move this sticker.
     */
    public Sticker setMatrix(Matrix m) {
        matrix.set(m);
        return this;
    }

    public boolean isFlippedHorizontally() {
        return isFlippedHorizontally;
    }

    public Sticker setFlippedHorizontally(boolean flipped) {
        isFlippedHorizontally = flipped;
        return this;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        // Clamped to 0..255; example: 300 becomes 255 and -5 becomes 0.
        this.alpha = Math.max(0, Math.min(255, alpha));
    }

    /**
     * The four corners (left-top, right-top, left-bottom, right-bottom, as seen) in view
     * coordinates.
     */
    public float[] getMappedBoundPoints() {
        float w = getWidth(), h = getHeight();
        // When flipped, the x corners are swapped so the points still come out in their on-screen
        // order after mirroring. Example: an untransformed, unflipped 100×50 sticker gives (0,0),
        // (100,0), (0,50), (100,50).
        float[] points = isFlippedHorizontally ? new float[]{w, 0, 0, 0, w, h, 0, h} : new float[]{0, 0, w, 0, 0, h, w, h};
        matrix.mapPoints(points);
        return points;
    }

    public PointF getMappedCenterPoint() {
        float[] center = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(center);
        return new PointF(center[0], center[1]);
    }

    /**
     * Whether the view point (x, y) lies on the sticker, rotated as it is drawn.
     */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix that cannot be inverted, such as one with zero scale, contains no point.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        // Example: a 100×50 sticker translated by (10,10) maps (60,30) back to (50,20), which is
        // inside.
        return p[0] >= 0 && p[0] <= getWidth() && p[1] >= 0 && p[1] <= getHeight();
    }
}
