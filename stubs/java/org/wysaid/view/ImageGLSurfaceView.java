// Stand-in for CGE's ImageGLSurfaceView (org.wysaid, not served): a plain View that draws the image with the
// filter config applied on the CPU (CGENativeLibrary), mixed with the image by the filter intensity.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import org.wysaid.nativePort.CGENativeLibrary;
import org.wysaid.texUtils.TextureRenderer;

/**
 * The config is applied once at full strength whenever the image or the filter changes, and onDraw
 * scales that bitmap's alpha by the intensity. Unlike CGE's view, the unfiltered image is never
 * drawn beneath it, so with no filter nothing shows and at intensity 0 the view is blank.
 * getResultBitmap instead filters again at the chosen intensity, mixing with the original.
 */
public class ImageGLSurfaceView extends View {
    public interface QueryResultBitmapCallback {
        void get(Bitmap bmp);
    }

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect dst = new Rect();
    private volatile Bitmap image;
    private volatile String config = "";
    private volatile float intensity = 1f;
    private Bitmap filtered;

    public ImageGLSurfaceView(Context context) {
        super(context);
    }

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap) {
        image = bitmap;
        refilter();
    }

    /**
     * "" or null removes the filter; a new filter starts at full intensity.
     */
    public void setFilterWithConfig(String config) {
        this.config = config == null ? "" : config;
        intensity = 1f;
        refilter();
    }

    public void setFilterIntensity(float intensity) {
        this.intensity = Math.max(0f, Math.min(1f, intensity));
        invalidate();
    }

    /**
     * The image with the filter at the current intensity, given on the calling thread.
     */
    public void getResultBitmap(QueryResultBitmapCallback callback) {
        Bitmap bitmap = image;
        if (bitmap == null) {
            callback.get(null);
        } else if (config.trim().isEmpty()) {
            callback.get(bitmap.copy(Bitmap.Config.ARGB_8888, true));
        } else {
            callback.get(CGENativeLibrary.filterImage_MultipleEffects(bitmap, config, intensity));
        }
    }

    /**
     * The size the image is drawn at: fitted to this view, or the image's own size before layout.
     */
    public TextureRenderer.Viewport getRenderViewport() {
        Bitmap bitmap = image;
        if (bitmap == null) {
            return new TextureRenderer.Viewport(0, 0);
        }
        computeDst(bitmap);
        if (dst.isEmpty()) {
            return new TextureRenderer.Viewport(bitmap.getWidth(), bitmap.getHeight());
        }
        return new TextureRenderer.Viewport(dst.width(), dst.height());
    }

    private void refilter() {
        Bitmap bitmap = image;
        filtered = bitmap == null || config.trim().isEmpty() ? null
                : CGENativeLibrary.filterImage_MultipleEffects(bitmap, config, 1f);
        invalidate();
    }

    private void computeDst(Bitmap bitmap) {
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) {
            dst.set(0, 0, w, h);
            return;
        }
        float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        int dw = Math.round(bitmap.getWidth() * scale), dh = Math.round(bitmap.getHeight() * scale);
        dst.set((w - dw) / 2, (h - dh) / 2, (w + dw) / 2, (h + dh) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = filtered;
        if (bitmap != null) {
            computeDst(bitmap);
            paint.setAlpha(Math.round(intensity * 255));
            canvas.drawBitmap(bitmap, null, dst, paint);
        }
    }
}
