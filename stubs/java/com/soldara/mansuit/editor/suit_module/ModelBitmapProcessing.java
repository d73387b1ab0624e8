// Plain stand-in for the auto-cut segmentation model: no trained model can be had, so this keeps the
// check for the downloaded model file and separates the person by colour instead (background = the
// area joined to the picture's border whose colour is close to the border's average colour).
package com.soldara.mansuit.editor.suit_module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;

import java.io.File;
import java.util.ArrayDeque;

/**
 * The model file only has to exist and is never read. The picture is shrunk so its longer side is
 * at most 256 pixels, and the background is flood-filled in from the border. Each horizontal run
 * of kept pixels becomes a rectangle, scaled back to the original size. Keeping nothing or keeping
 * everything counts as a failure.
 */
public final class ModelBitmapProcessing {
    private static final int SIZE = 256;
    private static final int TOLERANCE = 60;

    private ModelBitmapProcessing() {
    }

    /** Hands the outline of the kept area to onAutoCutOutline, or calls onAutoCutFailed when there is none. */
    public static void initilizeAutoRemoval(Context context, InterfaceAuto callback, Bitmap bmp) {
        File model = new File(context.getFilesDir(), "Auto_bg_file/data_autocut_cute_wallpapers_studio.pb");
        if (!model.exists() || bmp == null) {
            callback.onAutoCutFailed();
            return;
        }
        float factor = Math.min(1f, SIZE / (float) Math.max(bmp.getWidth(), bmp.getHeight()));
        int w = Math.max(1, Math.round(bmp.getWidth() * factor));
        int h = Math.max(1, Math.round(bmp.getHeight() * factor));
        int[] px = new int[w * h];
        Bitmap.createScaledBitmap(bmp, w, h, true).getPixels(px, 0, w, 0, 0, w, h);
        boolean[] background = findBackground(px, w, h);
        Path path = new Path();
        int kept = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (background[y * w + x]) {
                    continue;
                }
                int end = x;
                while (end + 1 < w && !background[y * w + end + 1]) {
                    end++;
                }
                path.addRect(x / factor, y / factor, (end + 1) / factor, (y + 1) / factor, Path.Direction.CW);
                kept += end - x + 1;
                x = end;
            }
        }
        if (kept == 0 || kept == w * h) {
            callback.onAutoCutFailed();
        } else {
            callback.onAutoCutOutline(path);
        }
    }

    private static boolean[] findBackground(int[] px, int w, int h) {
        long r = 0, g = 0, b = 0;
        int n = 0;
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        for (int i = 0; i < px.length; i++) {
            int x = i % w, y = i / w;
            if (x == 0 || y == 0 || x == w - 1 || y == h - 1) {
                r += Color.red(px[i]);
                g += Color.green(px[i]);
                b += Color.blue(px[i]);
                n++;
                queue.add(i);
            }
        }
        int[] mean = {(int) (r / n), (int) (g / n), (int) (b / n)};
        boolean[] background = new boolean[px.length];
        boolean[] seen = new boolean[px.length];
        while (!queue.isEmpty()) {
            int i = queue.poll();
            if (seen[i]) {
                continue;
            }
            seen[i] = true;
            int c = px[i];
            int dr = Color.red(c) - mean[0], dg = Color.green(c) - mean[1], db = Color.blue(c) - mean[2];
            if (Color.alpha(c) > 0 && dr * dr + dg * dg + db * db > TOLERANCE * TOLERANCE) {
                continue;
            }
            background[i] = true;
            int x = i % w;
            if (x > 0) queue.add(i - 1);
            if (x < w - 1) queue.add(i + 1);
            if (i >= w) queue.add(i - w);
            if (i + w < px.length) queue.add(i + w);
        }
        return background;
    }
}
