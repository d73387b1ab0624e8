/*
 * Keeps the filter and overlay configs as FilterBean arrays. Renders a thumbnail through each
 * config with the CGE native library, producing one bitmap per entry in the same order, so an
 * adapter can pair bitmap and bean by index. Also makes the copies the tools start from: a mutable
 * clone, a black-and-white copy through CGE, and a blurred copy computed in plain Java by repeated
 * box blurs.
 */
package com.soldara.mansuit.editor.filters;

import android.graphics.Bitmap;

import org.wysaid.nativePort.CGENativeLibrary;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter and overlay lists, their thumbnails, and the blurred and black-and-white copies the
 * tools start from. Overlay textures are assets, loaded through CGE's image callback.
 */
public class FilterUtils {
    /**
     * Position in this array is the thumbnail's position in the list from getLstBitmapWithFilter.
     */
    public static final FilterBean[] EFFECT_CONFIGS = {
            new FilterBean("", "Original"),
            new FilterBean("@adjust saturation 1.5 @adjust contrast 1.15", "Vivid"),
            new FilterBean("@adjust whitebalance 0.4 1 @adjust saturation 1.1", "Warm"),
            new FilterBean("@adjust whitebalance -0.4 1", "Cool"),
            new FilterBean("@adjust saturation 0 @adjust contrast 1.2", "B&W"),
            new FilterBean("@adjust saturation 0 @pixblend mul 255 222 178 1 100", "Sepia"),
            new FilterBean("@curve RGB(0,40)(255,230) @adjust saturation 0.8", "Fade"),
            new FilterBean("@curve R(0,30)(255,240)G(0,20)(255,230)B(0,60)(255,200) @vignette 0.2 0.9", "Retro"),
            new FilterBean("@adjust contrast 1.5 @adjust saturation 0.7 @vignette 0.1 0.8", "Drama"),
            new FilterBean("@adjust brightness 0.1 @adjust exposure 0.2", "Bright"),
            new FilterBean("@adjust exposure -0.3 @curve RGB(0,0)(128,110)(255,240) @adjust whitebalance -0.2 1", "Moody"),
            new FilterBean("@curve RGB(0,0)(64,40)(192,220)(255,255) @adjust saturation 1.3 @vignette 0.2 0.8", "Lomo"),
            new FilterBean("@curve R(0,0)(128,150)(255,255)G(0,0)(128,135)(255,245)B(0,0)(128,110)(255,220)", "Golden"),
            new FilterBean("@adjust sharpen 1.5 @adjust contrast 1.1", "Crisp"),
            new FilterBean("@pixblend scr 255 120 170 1 30", "Rose"),
            new FilterBean("@adjust whitebalance -0.6 1 @adjust exposure -0.4 @vignette 0.3 0.9", "Night"),
    };

    /**
     * The list from getLstBitmapWithOverlay follows this array's order in the same way.
     */
    public static final FilterBean[] OVERLAY_CONFIG = {
            new FilterBean("", "Original"),
            new FilterBean("@blend scr overlay/sun.png 70", "Sun"),
            new FilterBean("@blend sl overlay/rose.png 80", "Blush"),
            new FilterBean("@blend ol overlay/sky.png 60", "Sky"),
            new FilterBean("@blend sl overlay/mint.png 70", "Mint"),
            new FilterBean("@blend mul overlay/dusk.png 50", "Dusk"),
            new FilterBean("@blend ol overlay/ember.png 80", "Ember"),
            new FilterBean("@blend lt overlay/flare.png 40", "Flare"),
    };

    public static List<Bitmap> getLstBitmapWithFilter(Bitmap thumb) {
        return withEffects(thumb, EFFECT_CONFIGS);
    }

    public static List<Bitmap> getLstBitmapWithOverlay(Bitmap thumb) {
        return withEffects(thumb, OVERLAY_CONFIG);
    }

    private static List<Bitmap> withEffects(Bitmap thumb, FilterBean[] effects) {
        List<Bitmap> bitmaps = new ArrayList<>();
        for (FilterBean effect : effects) {
            // Intensity 1 applies each config at full strength. The result has one bitmap per
            // entry.
            bitmaps.add(CGENativeLibrary.filterImage_MultipleEffects(thumb, effect.getConfig(), 1f));
        }
        return bitmaps;
    }

    public static Bitmap cloneBitmap(Bitmap bitmap) {
        // A mutable ARGB_8888 copy, so callers can draw on it without changing the source.
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public static Bitmap getBlackAndWhiteImageFromBitmap(Bitmap bitmap) {
        // Zero saturation keeps brightness and drops colour.
        return CGENativeLibrary.filterImage_MultipleEffects(bitmap, "@adjust saturation 0", 1f);
    }

    /**
     * A blurred copy: three box blurs of the given radius each way, close to a Gaussian blur.
     */
    public static Bitmap getBlurImageFromBitmap(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // Two buffers: each pass blurs rows from a into b, then columns from b back into a, so the
        // finished pixels always end up in a.
        int[] a = new int[w * h], b = new int[w * h];
        bitmap.getPixels(a, 0, w, 0, 0, w, h);
        // Three box-blur passes approach a Gaussian. With radius 2, each pass averages a window of
        // 5 pixels.
        for (int pass = 0; pass < 3; pass++) {
            for (int y = 0; y < h; y++) {
                blurLine(a, b, y * w, 1, w, radius);
            }
            for (int x = 0; x < w; x++) {
                blurLine(b, a, x, w, h, radius);
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(a, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Averages each pixel of one row or column with its neighbours within r (edges repeated).
     */
    private static void blurLine(int[] src, int[] dst, int start, int stride, int count, int r) {
        // A window of 2r + 1 pixels; radius 0 gives 1, which copies the line unchanged.
        int div = 2 * r + 1;
        int sa = 0, sr = 0, sg = 0, sb = 0;
        // Seeds the running sums for pixel 0; positions before the start are clamped to the first
        // pixel.
        for (int i = -r; i <= r; i++) {
            int p = src[start + Math.max(0, Math.min(count - 1, i)) * stride];
            // The unsigned shift keeps alpha from turning negative. Each channel sum stays far
            // inside int range.
            sa += p >>> 24;
            sr += (p >> 16) & 255;
            sg += (p >> 8) & 255;
            sb += p & 255;
        }
        for (int i = 0; i < count; i++) {
            // Integer division truncates. For channel values 30, 60, 90 with r = 1, the outputs
            // are 40, 60, 80.
            dst[start + i * stride] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
            // Slides the window one step: drops the pixel at i - r and adds the one at i + r + 1,
            // both clamped to the line. Each pixel therefore costs the same work whatever the
            // radius.
            int out = src[start + Math.max(0, i - r) * stride];
            int in = src[start + Math.min(count - 1, i + r + 1) * stride];
            sa += (in >>> 24) - (out >>> 24);
            sr += ((in >> 16) & 255) - ((out >> 16) & 255);
            sg += ((in >> 8) & 255) - ((out >> 8) & 255);
            sb += (in & 255) - (out & 255);
        }
    }
}
