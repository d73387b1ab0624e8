/*
 * A StickerView that stacks three full-size children: an ImageView of the photo, the
 * ImageGLSurfaceView filter preview and the BrushDrawingView. setImageSource feeds the same bitmap
 * to the first two and asks for layout. onMeasure then derives the free side from the photo's
 * aspect ratio. Touch interception is switched off in brush mode, so strokes reach the brush view.
 */
package com.soldara.mansuit.editor.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soldara.mansuit.editor.sticker.StickerView;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * The photo being edited, in layers: the source image, the filter preview over it, the brush
 * strokes, then the stickers. Given a photo and a free side, it takes the photo's aspect ratio.
 */
public class PhotoEditorView extends StickerView {
    private ImageView imgSource;
    private ImageGLSurfaceView glSurfaceView;
    private BrushDrawingView brushDrawingView;
    /**
     * Written by setImageSource and read by getCurrentBitmap and onMeasure. volatile makes a new
     * photo visible to reads on other threads.
     */
    private volatile Bitmap currentBitmap;

    public PhotoEditorView(Context context) {
        super(context);
        init();
    }

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhotoEditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        imgSource = new ImageView(getContext());
        imgSource.setScaleType(ImageView.ScaleType.FIT_CENTER);
        glSurfaceView = new ImageGLSurfaceView(getContext());
        brushDrawingView = new BrushDrawingView(getContext());
        // Every child fills the view, so all layers share one coordinate space; the order of
        // addView is the drawing order.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(imgSource, params);
        // Each child gets its own copy of the params instead of sharing one object.
        addView(glSurfaceView, new LayoutParams(params));
        addView(brushDrawingView, new LayoutParams(params));
    }

    /**
     * Shows a new photo (null clears it). The filter preview follows it.
     */
    public void setImageSource(Bitmap bitmap) {
        currentBitmap = bitmap;
        imgSource.setImageBitmap(bitmap);
        glSurfaceView.setImageBitmap(bitmap);
        // Remeasuring lets onMeasure apply the new photo's aspect ratio.
        requestLayout();
    }

    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    public ImageGLSurfaceView getGLSurfaceView() {
        return glSurfaceView;
    }

    BrushDrawingView getBrushDrawingView() {
        return brushDrawingView;
    }

    public void setFilterEffect(String config) {
        glSurfaceView.setFilterWithConfig(config);
    }

    public void setFilterIntensity(float intensity) {
        glSurfaceView.setFilterIntensity(intensity);
    }

    /**
     * Gives the photo with the preview filter at its intensity, on the calling thread; with no
     * photo, a blank bitmap of the view's size.
     */
    public void saveGLSurfaceViewAsBitmap(OnSaveBitmap onSaveBitmap) {
        // A null result from the GL view is replaced by a blank bitmap at least 1x1, because
        // createBitmap rejects zero sides.
        glSurfaceView.getResultBitmap(bitmap -> onSaveBitmap.onBitmapReady(bitmap != null ? bitmap
                : Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888)));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // In brush mode this never intercepts, so touches reach the brush view; otherwise
        // StickerView decides.
        return !brushDrawingView.getBrushDrawingMode() && super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One read of the volatile field, so the whole measure pass uses the same photo.
        Bitmap bitmap = currentBitmap;
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec), heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int width = MeasureSpec.getSize(widthMeasureSpec), height = MeasureSpec.getSize(heightMeasureSpec);
            // Example: an exact width of 1080 and a 4000x3000 photo give h = 1080*3000/4000 = 810.
            // Under AT_MOST 700 the height becomes 700. The long keeps width times height from
            // overflowing an int. When both sides are exact, or both free, the specs pass through
            // unchanged.
            if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
                int h = (int) ((long) width * bitmap.getHeight() / bitmap.getWidth());
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightMode == MeasureSpec.AT_MOST ? Math.min(h, height) : h, MeasureSpec.EXACTLY);
            } else if (heightMode == MeasureSpec.EXACTLY && widthMode != MeasureSpec.EXACTLY) {
                int w = (int) ((long) height * bitmap.getWidth() / bitmap.getHeight());
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthMode == MeasureSpec.AT_MOST ? Math.min(w, width) : w, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
