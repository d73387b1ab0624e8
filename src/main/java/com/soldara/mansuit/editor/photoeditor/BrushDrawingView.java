/*
 * Stroke painting keeps finished strokes in a list and the current gesture in currentStroke. undo
 * pops the last stroke onto a redo stack, redo pushes it back, and starting a new stroke empties
 * the redo stack. Each Stroke snapshots the brush settings when the finger goes down, so later
 * setter calls never restyle strokes already drawn. All strokes are drawn into one offscreen
 * layer, so eraser strokes clear only earlier strokes. getDrawBitmap replays the same strokes onto
 * the photo through the viewToImage mapping.
 */
package com.soldara.mansuit.editor.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The layer the finger paints on over the photo: colour strokes (mode 1), soft blurred strokes
 * (mode 2), magic-brush stamps (mode 3) and the eraser, which wipes strokes only. Strokes can be
 * undone and redone.
 */
public class BrushDrawingView extends View {
    /**
     * These mode values are the ones PhotoEditor.setBrushMode documents.
     */
    public static final int MODE_COLOR = 1;
    public static final int MODE_BLUR = 2;
    public static final int MODE_MAGIC = 3;

    /**
     * Finished strokes in drawing order; redoStrokes is a stack of undone strokes, with the most
     * recently undone one last.
     */
    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Stroke> redoStrokes = new ArrayList<>();
    /**
     * The stroke under the finger, or null between gestures. It is drawn after the finished
     * strokes.
     */
    private Stroke currentStroke;
    private boolean brushDrawingMode;
    /**
     * setBrushMode and setBrushColor turn this off, so choosing a mode or colour leaves the
     * eraser.
     */
    private boolean eraser;
    private int brushMode = MODE_COLOR;
    private float brushSize = 30f;
    private float eraserSize = 20f;
    private int brushColor = Color.WHITE;
    private DrawBitmapModel drawBitmapModel;
    /**
     * The previous touch point. It is the control point of the smoothing curve and the start of
     * the segment that stampAlong walks.
     */
    private float lastX;
    private float lastY;
    private OnPhotoEditorListener listener;

    public BrushDrawingView(Context context) {
        super(context);
        // Strokes are drawn by a software canvas, including the blur mask filter and the clearing
        // eraser.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Captures mode, size, colour and eraser state at construction. Changing the brush mid-gesture
     * therefore has no effect until the next stroke.
     */
    private class Stroke {
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        final List<float[]> stamps = new ArrayList<>();
        final DrawBitmapModel model;
        final float size;
        float sinceStamp;

        Stroke() {
            // Stamping needs all three conditions. Mode 3 with no model set falls back to an
            // ordinary colour path.
            boolean magic = !eraser && brushMode == MODE_MAGIC && drawBitmapModel != null;
            model = magic ? drawBitmapModel : null;
            size = eraser ? eraserSize : brushSize;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(size);
            paint.setColor(brushColor);
            if (eraser) {
                // CLEAR removes pixels of the offscreen layer drawStrokes opens, so only strokes
                // drawn before it are wiped, never the photo under this view.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            } else if (brushMode == MODE_BLUR) {
                // The blur radius is half the width, so a 30px brush gets a 15px blur.
                paint.setMaskFilter(new BlurMaskFilter(size / 2, BlurMaskFilter.Blur.NORMAL));
            }
        }

        /**
         * Records a stamp centre and restarts the distance counted towards the next stamp.
         */
        void stamp(float x, float y) {
            stamps.add(new float[]{x, y});
            sinceStamp = 0;
        }

        /**
         * A magic stroke cycles through its images: with 3 images, stamp 4 (index 3) uses image 0.
         * Each image fills a square of side size centred on its point; size 30 spans x-15 to x+15.
         * A stroke whose images all failed to decode draws nothing.
         */
        void draw(Canvas canvas) {
            if (model == null) {
                canvas.drawPath(path, paint);
                return;
            }
            List<Bitmap> bitmaps = model.getBitmaps(getContext());
            if (bitmaps.isEmpty()) {
                return;
            }
            float half = size / 2;
            for (int i = 0; i < stamps.size(); i++) {
                float[] p = stamps.get(i);
                canvas.drawBitmap(bitmaps.get(i % bitmaps.size()), null, new RectF(p[0] - half, p[1] - half, p[0] + half, p[1] + half), null);
            }
        }
    }

    /**
     * Set by PhotoEditor.setOnPhotoEditorListener, which shares one listener with this view.
     */
    void setListener(OnPhotoEditorListener listener) {
        this.listener = listener;
    }

    public void setBrushDrawingMode(boolean brushDrawingMode) {
        this.brushDrawingMode = brushDrawingMode;
    }

    public boolean getBrushDrawingMode() {
        return brushDrawingMode;
    }

    public void setBrushMode(int brushMode) {
        this.brushMode = brushMode;
        eraser = false;
    }

    public void setBrushSize(float size) {
        brushSize = size;
    }

    public void setBrushEraserSize(float size) {
        eraserSize = size;
    }

    /**
     * The eraser stays on until setBrushMode or setBrushColor is called.
     */
    public void brushEraser() {
        eraser = true;
    }

    public void setBrushColor(int color) {
        brushColor = color;
        eraser = false;
    }

    public void setBrushMagic(DrawBitmapModel model) {
        drawBitmapModel = model;
    }

    /**
     * Returns true while strokes remain to undo, and tells the listener how many are left. On an
     * empty list nothing changes and it returns false.
     */
    public boolean undo() {
        if (!strokes.isEmpty()) {
            redoStrokes.add(strokes.remove(strokes.size() - 1));
            invalidate();
            if (listener != null) {
                listener.onRemoveViewListener(ViewType.BRUSH_DRAWING, strokes.size());
            }
        }
        return !strokes.isEmpty();
    }

    /**
     * Returns true while undone strokes remain to redo. The listener gets the new stroke count.
     */
    public boolean redo() {
        if (!redoStrokes.isEmpty()) {
            strokes.add(redoStrokes.remove(redoStrokes.size() - 1));
            invalidate();
            if (listener != null) {
                listener.onAddViewListener(ViewType.BRUSH_DRAWING, strokes.size());
            }
        }
        return !redoStrokes.isEmpty();
    }

    /**
     * Does not notify the listener; PhotoEditor.clearBrushAllViews does that.
     */
    public void clearAll() {
        strokes.clear();
        redoStrokes.clear();
        currentStroke = null;
        invalidate();
    }

    /**
     * A copy of source with every stroke painted on it, at the image's scale. The source is taken
     * to be fitted and centred in this view, as the photo is shown.
     */
    public Bitmap getDrawBitmap(Bitmap source) {
        if (source == null) {
            return null;
        }
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        // With no strokes, or before layout has given this view a size, the plain copy is returned
        // without mapping.
        if (strokes.isEmpty() || getWidth() == 0 || getHeight() == 0) {
            return result;
        }
        Canvas canvas = new Canvas(result);
        canvas.concat(viewToImage(getWidth(), getHeight(), source.getWidth(), source.getHeight()));
        drawStrokes(canvas);
        return result;
    }

    /**
     * Maps view coordinates to those of an image fitted and centred in a view of that size.
     */
    static Matrix viewToImage(int viewWidth, int viewHeight, int imageWidth, int imageHeight) {
        float scale = Math.min((float) viewWidth / imageWidth, (float) viewHeight / imageHeight);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-(viewWidth - imageWidth * scale) / 2, -(viewHeight - imageHeight * scale) / 2);
        matrix.postScale(1 / scale, 1 / scale);
        return matrix;
    }

    private void drawStrokes(Canvas canvas) {
        // The offscreen layer keeps CLEAR strokes from punching through whatever the canvas
        // already holds, such as the photo in getDrawBitmap. restoreToCount composites the layer
        // back.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        for (Stroke stroke : strokes) {
            stroke.draw(canvas);
        }
        if (currentStroke != null) {
            currentStroke.draw(canvas);
        }
        canvas.restoreToCount(layer);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawStrokes(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets touches pass to the views below, such as the stickers.
        if (!brushDrawingMode) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new stroke ends the redo history.
                redoStrokes.clear();
                currentStroke = new Stroke();
                currentStroke.path.moveTo(x, y);
                currentStroke.stamp(x, y);
                if (listener != null) {
                    listener.onStartViewChangeListener(ViewType.BRUSH_DRAWING);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentStroke != null) {
                    // The previous point is the control point and the midpoint is the end. From
                    // (0,0) to (10,20) the curve ends at (5,10), which smooths the polyline.
                    currentStroke.path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    stampAlong(currentStroke, x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentStroke != null) {
                    // The final lineTo covers the half segment left after the last midpoint.
                    currentStroke.path.lineTo(x, y);
                    strokes.add(currentStroke);
                    currentStroke = null;
                    if (listener != null) {
                        listener.onStopViewChangeListener(ViewType.BRUSH_DRAWING);
                        listener.onAddViewListener(ViewType.BRUSH_DRAWING, strokes.size());
                    }
                }
                break;
            // Other actions, such as a second finger going down, are consumed without touching
            // lastX, lastY or the drawing.
            default:
                return true;
        }
        // This update comes after the switch because MOVE and stampAlong need the previous point.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /**
     * Magic strokes get a stamp each time the finger has gone about one brush size.
     */
    private void stampAlong(Stroke stroke, float x, float y) {
        // Stamping only happens for magic strokes; path strokes return at once.
        if (stroke.model == null) {
            return;
        }
        // Example: size 30 gives step 24. With sinceStamp 10 and a segment of 50, stamps fall at
        // 14 and 38, the loop stops at 62, and sinceStamp becomes 50 - 38 = 12. sinceStamp always
        // stays below step, so travelled is positive and a zero-length segment never divides by
        // zero.
        float step = Math.max(4f, stroke.size * 0.8f);
        float dx = x - lastX, dy = y - lastY;
        float length = (float) Math.hypot(dx, dy);
        float travelled = step - stroke.sinceStamp;
        while (travelled <= length) {
            stroke.stamp(lastX + dx * travelled / length, lastY + dy * travelled / length);
            travelled += step;
        }
        stroke.sinceStamp = length - (travelled - step);
    }
}
