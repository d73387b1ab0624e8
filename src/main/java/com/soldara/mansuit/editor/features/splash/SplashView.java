/*
 * A view that draws an effect copy as the base and lets the original photo show through either a
 * movable, pinch-resizable shape or finger strokes. In draw mode it leaves drawing and touches to
 * MosaicView. In shape mode it keeps the shape's centre and radius in image pixels and draws the
 * base, the revealed photo and a white outline through the image matrix. getBitmap repeats the
 * same reveal on a full-size copy for saving. setImages must come first: while base is null,
 * drawing returns early and touches go to MosaicView.
 */
package com.soldara.mansuit.editor.features.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.soldara.mansuit.editor.features.mosaic.MosaicView;

/**
 * Shows the effect copy (black and white or blurred); the original photo shows through a movable
 * shape (mode 0) or through finger strokes (mode 1).
 */
public class SplashView extends MosaicView {
    public static final int MODE_SHAPE = 0, MODE_DRAW = 1;
    private int currentSplashMode = MODE_SHAPE;
    /**
     * Unit-square outline that placedShape scales and moves; it starts as the circle.
     */
    private Path shape = SplashDialog.createShape(0);
    /**
     * Centre and radius of the shape, in image pixels.
     */
    private float shapeX, shapeY, shapeRadius;
    /**
     * Previous touch point, in image pixels, and previous finger distance: the baselines for the
     * next move.
     */
    private float lastX, lastY, lastSpan;
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SplashView(Context context) { this(context, null); }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.WHITE);
    }

    public void setCurrentSplashMode(int mode) {
        currentSplashMode = mode;
        invalidate();
    }

    /** Shape outline within the square -1..1. */
    public void setShape(Path shape) {
        this.shape = shape;
        invalidate();
    }

    /** The shape starts in the middle of the photo, a quarter of its shorter side in radius. */
    @Override
    public void setImages(Bitmap base, Bitmap layer) {
        super.setImages(base, layer);
        // An 800 x 600 photo gives a centre of (400, 300) and a radius of 150.
        shapeX = base.getWidth() / 2f;
        shapeY = base.getHeight() / 2f;
        shapeRadius = Math.min(base.getWidth(), base.getHeight()) / 4f;
    }

    private Path placedShape() {
        // Scaling comes before translating, so the unit shape is sized about its own centre. A
        // radius of 100 at (200, 300) turns the square into 100..300 across and 200..400 down.
        Matrix m = new Matrix();
        m.setScale(shapeRadius, shapeRadius);
        m.postTranslate(shapeX, shapeY);
        Path placed = new Path();
        shape.transform(m, placed);
        return placed;
    }

    /** The effect copy with the source shown inside the shape (shape mode) or the strokes (draw mode). */
    public Bitmap getBitmap(Bitmap source) {
        // A mutable copy of the effect image, so the on-screen base is left untouched.
        Bitmap result = base.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        // The layer is swapped only when a different bitmap is passed.
        if (source != layer) {
            setLayer(source);
        }
        if (currentSplashMode == MODE_SHAPE) {
            drawShape(canvas, placedShape());
        } else {
            drawStrokes(canvas);
        }
        return result;
    }

    private void drawShape(Canvas canvas, Path placed) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader has no matrix, so layer pixels line up one to one with base pixels, and the
        // two are expected at the same size. CLAMP repeats edge pixels past the layer's border.
        paint.setShader(new BitmapShader(layer, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawPath(placed, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (base == null) return;
        if (currentSplashMode == MODE_DRAW) {
            super.onDraw(canvas);
            return;
        }
        // Shape mode draws in image coordinates, and imageMatrix maps them onto the screen.
        updateMatrix();
        canvas.save();
        canvas.concat(imageMatrix);
        canvas.drawBitmap(base, 0, 0, bitmapPaint);
        Path placed = placedShape();
        drawShape(canvas, placed);
        // Dividing by the image scale keeps the outline about 2 screen pixels wide. At scale 0.5
        // it is 4 image pixels.
        outlinePaint.setStrokeWidth(2f / getImageScale());
        canvas.drawPath(placed, outlinePaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (currentSplashMode == MODE_DRAW || base == null) {
            return super.onTouchEvent(event);
        }
        updateMatrix();
        float[] p = toImage(event);
        // Distance between the first two fingers in image pixels, or 0 with one finger.
        float span = event.getPointerCount() > 1 ? (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) / getImageScale() : 0f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Needs a previous span above 0, which also avoids dividing by zero after a
                // one-finger event. A radius of 100 with spans 200 then 250 becomes 125, and never
                // drops below 10.
                if (event.getPointerCount() > 1 && lastSpan > 0) {
                    shapeRadius = Math.max(10f, shapeRadius * span / lastSpan);
                } else if (event.getPointerCount() == 1) {
                    // Drags by the change since the last event and keeps the centre inside the
                    // image.
                    shapeX = Math.max(0, Math.min(base.getWidth(), shapeX + p[0] - lastX));
                    shapeY = Math.max(0, Math.min(base.getHeight(), shapeY + p[1] - lastY));
                }
                break;
            default:
                break;
        }
        // The baselines update on every event, downs and ups included, so the first move after a
        // finger lands does not jump.
        lastX = p[0];
        lastY = p[1];
        lastSpan = span;
        invalidate();
        return true;
    }
}
