/*
 * Builds bitmaps filled with a repeating tile. Each call decodes the drawable resource and sets it
 * as a REPEAT shader, then draws a rectangle or circle with it.
 */
package com.soldara.mansuit.editor.suit_module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Bitmaps filled with a repeated pattern (the transparency checkerboard behind the photo).
 */
public class MyPhotoUtils {
    private static Paint patternPaint(Context context, int drawableRes) {
        Bitmap tile = BitmapFactory.decodeResource(context.getResources(), drawableRes);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The tile repeats from the bitmap's origin in both directions, so the pattern starts at
        // the top-left corner.
        paint.setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        return paint;
    }

    public static Bitmap getTiledBitmap(Context context, int drawableRes, int width, int height) {
        // Math.max keeps createBitmap from throwing on a zero width or height, e.g. when the
        // target has not been measured yet.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), patternPaint(context, drawableRes));
        return bitmap;
    }

    /**
     * A round patch of the pattern, for a magnifier over the erased photo.
     */
    public static Bitmap getBgCircleBit(Context context, int drawableRes) {
        // The patch is 150 dp across, e.g. 300 px at density 2; the corners outside the circle
        // stay transparent.
        int size = (int) (150 * context.getResources().getDisplayMetrics().density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawCircle(size / 2f, size / 2f, size / 2f, patternPaint(context, drawableRes));
        return bitmap;
    }
}
