package com.soldara.mansuit.editor.features.mosaic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Shows a photo; finger strokes reveal another layer (mosaic, blur, colour) over it, with undo/redo. */
public class MosaicView extends View {
    protected Bitmap base;
    protected Bitmap layer;
    protected final List<Stroke> strokes = new ArrayList<>();
    protected final List<Stroke> redoStrokes = new ArrayList<>();
    protected final Matrix imageMatrix = new Matrix();
    protected final Matrix inverse = new Matrix();
    protected final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Stroke current;
    private float brushSize = 60f;

    protected static class Stroke {
        final Path path = new Path();
        final float width;
        final Bitmap layer;

        Stroke(float width, Bitmap layer) {
            this.width = width;
            this.layer = layer;
        }
    }

    public MosaicView(Context context) { this(context, null); }

    public MosaicView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setImages(Bitmap base, Bitmap layer) {
        this.base = base;
        setLayer(layer);
    }

    /** Layer revealed by the next strokes; scaled to the photo's size. */
    public void setLayer(Bitmap layer) {
        if (base != null && layer != null && (layer.getWidth() != base.getWidth() || layer.getHeight() != base.getHeight())) {
            layer = Bitmap.createScaledBitmap(layer, base.getWidth(), base.getHeight(), true);
        }
        this.layer = layer;
        invalidate();
    }

    /** Brush diameter in view pixels. */
    public void setBrushSize(float brushSize) {
        this.brushSize = brushSize;
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            redoStrokes.add(strokes.remove(strokes.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (!redoStrokes.isEmpty()) {
            strokes.add(redoStrokes.remove(redoStrokes.size() - 1));
            invalidate();
        }
    }

    /** The photo with every stroke applied, at the photo's own size. */
    public Bitmap getBitmap() {
        Bitmap result = base.copy(Bitmap.Config.ARGB_8888, true);
        drawStrokes(new Canvas(result));
        return result;
    }

    protected void drawStrokes(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (Stroke stroke : strokes) {
            paint.setShader(new BitmapShader(stroke.layer, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setStrokeWidth(stroke.width);
            canvas.drawPath(stroke.path, paint);
        }
    }

    protected float getImageScale() {
        if (base == null || getWidth() == 0 || getHeight() == 0) return 1f;
        return Math.min((float) getWidth() / base.getWidth(), (float) getHeight() / base.getHeight());
    }

    protected void updateMatrix() {
        float scale = getImageScale();
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate((getWidth() - base.getWidth() * scale) / 2f, (getHeight() - base.getHeight() * scale) / 2f);
        imageMatrix.invert(inverse);
    }

    protected float[] toImage(MotionEvent event) {
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        return point;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (base == null) return;
        updateMatrix();
        canvas.save();
        canvas.concat(imageMatrix);
        canvas.drawBitmap(base, 0, 0, bitmapPaint);
        drawStrokes(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (base == null || layer == null) return false;
        updateMatrix();
        float[] p = toImage(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke(brushSize / getImageScale(), layer);
                current.path.moveTo(p[0], p[1]);
                current.path.lineTo(p[0] + 0.1f, p[1]);
                strokes.add(current);
                redoStrokes.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) current.path.lineTo(p[0], p[1]);
                break;
            default:
                current = null;
                break;
        }
        invalidate();
        return true;
    }
}
