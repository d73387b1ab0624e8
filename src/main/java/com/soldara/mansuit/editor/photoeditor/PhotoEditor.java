/*
 * A facade built through Builder. It takes the BrushDrawingView out of the given PhotoEditorView
 * when it is created and forwards brush, undo and redo calls to it. Filter calls go to
 * PhotoEditorView, and saveStickerAsBitmap renders the stickers onto a copy of the current photo.
 * The listener must be set through setOnPhotoEditorListener so that the brush view reports to it
 * as well.
 */
package com.soldara.mansuit.editor.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Drives a PhotoEditorView: the brush layer, the filter preview, and baking the stickers into
 * the photo.
 */
public class PhotoEditor {
    private final PhotoEditorView parentView;
    private final BrushDrawingView brushDrawingView;
    /**
     * Kept here only so clearBrushAllViews can report the clear; the brush view holds its own
     * reference.
     */
    private OnPhotoEditorListener onPhotoEditorListener;

    private PhotoEditor(Builder builder) {
        parentView = builder.parentView;
        brushDrawingView = parentView.getBrushDrawingView();
    }

    public void setOnPhotoEditorListener(OnPhotoEditorListener listener) {
        onPhotoEditorListener = listener;
        // One listener serves both this class and the brush view.
        brushDrawingView.setListener(listener);
    }

    /**
     * true: touches paint strokes; false: they reach the stickers.
     */
    public void setBrushDrawingMode(boolean brushDrawingMode) {
        brushDrawingView.setBrushDrawingMode(brushDrawingMode);
    }

    /**
     * 1 colour brush, 2 blurred colour brush, 3 magic brush.
     */
    public void setBrushMode(int brushMode) {
        brushDrawingView.setBrushMode(brushMode);
    }

    public void setBrushSize(float size) {
        brushDrawingView.setBrushSize(size);
    }

    public void setBrushEraserSize(float size) {
        brushDrawingView.setBrushEraserSize(size);
    }

    public void brushEraser() {
        brushDrawingView.brushEraser();
    }

    public void setBrushColor(int color) {
        brushDrawingView.setBrushColor(color);
    }

    public void setBrushMagic(DrawBitmapModel drawBitmapModel) {
        brushDrawingView.setBrushMagic(drawBitmapModel);
    }

    /**
     * The brush view does not report clearAll, so the single-count overload reports it here with
     * 0.
     */
    public void clearBrushAllViews() {
        brushDrawingView.clearAll();
        if (onPhotoEditorListener != null) {
            onPhotoEditorListener.onRemoveViewListener(0);
        }
    }

    public BrushDrawingView getBrushDrawingView() {
        return brushDrawingView;
    }

    /**
     * True while more strokes can still be undone.
     */
    public boolean undoBrush() {
        return brushDrawingView.undo();
    }

    public boolean redoBrush() {
        return brushDrawingView.redo();
    }

    /**
     * A CGE filter config for the preview; "" removes it.
     */
    public void setFilterEffect(String config) {
        parentView.setFilterEffect(config);
    }

    /**
     * Uses the same preview call as setFilterEffect, so the last config set replaces any earlier
     * one.
     */
    public void setAdjustFilter(String config) {
        parentView.setFilterEffect(config);
    }

    /**
     * Gives, on the calling thread, the photo with every shown sticker drawn on it at the photo's
     * scale; with no photo, the stickers on a blank bitmap of the view's size.
     */
    public void saveStickerAsBitmap(OnSaveBitmap onSaveBitmap) {
        Bitmap source = parentView.getCurrentBitmap();
        int viewWidth = parentView.getWidth(), viewHeight = parentView.getHeight();
        Bitmap result;
        Canvas canvas;
        // The photo is copied, so drawing never changes the bitmap shown on screen.
        if (source != null) {
            result = source.copy(Bitmap.Config.ARGB_8888, true);
            canvas = new Canvas(result);
            // Once laid out, view coordinates are mapped into the photo, so stickers land where
            // they appear over the fitted photo. Before layout they are drawn unmapped.
            if (viewWidth > 0 && viewHeight > 0) {
                canvas.concat(BrushDrawingView.viewToImage(viewWidth, viewHeight, source.getWidth(), source.getHeight()));
            }
        } else {
            // Bitmap.createBitmap rejects a zero side, so an unmeasured view still yields a 1x1
            // bitmap.
            result = Bitmap.createBitmap(Math.max(1, viewWidth), Math.max(1, viewHeight), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(result);
        }
        parentView.drawStickers(canvas);
        onSaveBitmap.onBitmapReady(result);
    }

    public static class Builder {
        private final PhotoEditorView parentView;

        public Builder(Context context, PhotoEditorView photoEditorView) {
            parentView = photoEditorView;
        }

        /**
         * Text stickers pinch-zoom like every sticker of the StickerView; the callers ask for that.
         */
        public Builder setPinchTextScalable(boolean textPinchZoomable) {
            return this;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }
}
