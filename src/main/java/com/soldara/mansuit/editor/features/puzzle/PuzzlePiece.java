package com.soldara.mansuit.editor.features.puzzle;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import editor.puzzle.listeners.PuzzlePieceTranslateListener;
import editor.puzzle.listeners.PuzzlePieceZoomListener;

/**
 * One photo of the collage: its bitmap, the matrix placing it, and the area it is clipped to.
 */
public class PuzzlePiece {
    /** The photo without filter; {@link #bitmap} is what is shown. */
    public Bitmap source;
    public Bitmap bitmap;
    public final RectF area = new RectF();
    private final Matrix matrix = new Matrix();
    private final Matrix previousMatrix = new Matrix();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private final Path path = new Path();

    public PuzzlePiece(Bitmap bitmap) {
        this.source = bitmap;
        this.bitmap = bitmap;
    }

    public void setArea(RectF newArea, boolean refit) {
        area.set(newArea);
        if (refit || !isFilledArea()) {
            fit();
        }
    }

    /** Scales the bitmap to cover the area, centred. */
    public void fit() {
        float scale = Math.max(area.width() / bitmap.getWidth(), area.height() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(area.centerX() - bitmap.getWidth() * scale / 2f, area.centerY() - bitmap.getHeight() * scale / 2f);
    }

    public void setBitmap(Bitmap source, Bitmap shown) {
        this.source = source;
        this.bitmap = shown;
        fit();
    }

    public void record() {
        previousMatrix.set(matrix);
    }

    public void restore() {
        matrix.set(previousMatrix);
    }

    public void translate(float offsetX, float offsetY) {
        matrix.set(previousMatrix);
        matrix.postTranslate(offsetX, offsetY);
    }

    public void zoom(float scaleX, float scaleY, PointF midPoint) {
        matrix.set(previousMatrix);
        matrix.postScale(scaleX, scaleY, midPoint.x, midPoint.y);
    }

    public void postTranslate(float x, float y) {
        matrix.postTranslate(x, y);
    }

    public RectF getMappedBound() {
        RectF bound = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(bound);
        return bound;
    }

    public float getScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return Math.abs(values[Matrix.MSCALE_X]);
    }

    public boolean isFilledArea() {
        RectF b = getMappedBound();
        return b.left <= area.left + 0.5f && b.top <= area.top + 0.5f && b.right >= area.right - 0.5f && b.bottom >= area.bottom - 0.5f;
    }

    public boolean contains(float x, float y) {
        return area.contains(x, y);
    }

    public void draw(Canvas canvas, float radian, Paint paint, int alpha) {
        canvas.save();
        path.reset();
        path.addRoundRect(area, radian, radian, Path.Direction.CW);
        canvas.clipPath(path);
        paint.setAlpha(alpha);
        canvas.drawBitmap(bitmap, matrix, paint);
        canvas.restore();
    }

    private static float offset(float low, float high, float areaLow, float areaHigh) {
        if (low > areaLow) {
            return areaLow - low;
        }
        return high < areaHigh ? areaHigh - high : 0f;
    }

    /** After a drag: slides back so that the photo covers its area again. */
    public void moveToFillArea(View view) {
        if (isFilledArea()) {
            return;
        }
        RectF b = getMappedBound();
        if (b.width() < area.width() || b.height() < area.height()) {
            fillArea(view, false);
            return;
        }
        record();
        animate(new PuzzlePieceTranslateListener(this,
                offset(b.left, b.right, area.left, area.right), offset(b.top, b.bottom, area.top, area.bottom), view), 300);
    }

    /** After a zoom: grows and slides the photo until it covers its area. */
    public void fillArea(View view, boolean quick) {
        if (isFilledArea()) {
            return;
        }
        record();
        RectF b = getMappedBound();
        float startScale = getScale();
        float ratio = Math.max(1f, Math.max(area.width() / b.width(), area.height() / b.height()));
        PointF mid = new PointF(b.centerX(), b.centerY());
        float halfW = b.width() * ratio / 2f, halfH = b.height() * ratio / 2f;
        float dx = offset(mid.x - halfW, mid.x + halfW, area.left, area.right);
        float dy = offset(mid.y - halfH, mid.y + halfH, area.top, area.bottom);
        animate(new PuzzlePieceZoomListener(this, startScale, startScale * ratio, dx, dy, mid, view), quick ? 0 : 300);
    }

    private void animate(ValueAnimator.AnimatorUpdateListener listener, int duration) {
        animator.end();
        animator.removeAllUpdateListeners();
        animator.addUpdateListener(listener);
        animator.setDuration(duration);
        animator.start();
    }
}
