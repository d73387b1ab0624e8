// Stand-in for CGE's CGENativeLibrary (org.wysaid, not served): the filter configs run on the CPU, in Java.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGENativeLibrary {
    public interface LoadImageCallback {
        Bitmap loadImage(String name, Object arg);

        void loadImageOK(Bitmap bmp, Object arg);
    }

    static LoadImageCallback loadImageCallback;
    static Object loadImageCallbackArg;

    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
        loadImageCallback = callback;
        loadImageCallbackArg = arg;
    }

    /**
     * A texture named by a config (e.g. the file of "@blend ol name.jpg 80"), or null.
     */
    static Bitmap loadResourceImage(String name) {
        LoadImageCallback callback = loadImageCallback;
        return callback == null ? null : callback.loadImage(name, loadImageCallbackArg);
    }

    static void releaseResourceImage(Bitmap bitmap) {
        LoadImageCallback callback = loadImageCallback;
        if (callback != null && bitmap != null) {
            callback.loadImageOK(bitmap, loadImageCallbackArg);
        }
    }

    /**
     * A new bitmap: the config's effects applied to bmp, mixed with bmp by intensity (0..1).
     */
    public static Bitmap filterImage_MultipleEffects(Bitmap bmp, String config, float intensity) {
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] src = new int[w * h];
        bmp.getPixels(src, 0, w, 0, 0, w, h);
        int[] out = CGEFilterEngine.apply(src.clone(), w, h, config);
        if (intensity < 1f) {
            CGEFilterEngine.mix(src, out, Math.max(0f, intensity));
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }
}
