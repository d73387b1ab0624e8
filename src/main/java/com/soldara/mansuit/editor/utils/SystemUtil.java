/*
 * Two standalone helpers: one corrects a decoded photo for its EXIF orientation, and one converts
 * dp to pixels by screen density.
 */
package com.soldara.mansuit.editor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

public class SystemUtil {

    /**
     * Turns a bitmap upright for the given EXIF orientation. Returns the same instance when no
     * change is needed.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        Matrix matrix = new Matrix();
        // Each case builds the transform that undoes its EXIF orientation. The mirrored cases
        // combine a rotation with postScale(-1, 1), which is applied after the rotation.
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            // Normal, undefined and any other value need no change, so no copy is made.
            default:
                return bitmap;
        }
        try {
            // With filter set to true the rotated pixels are smoothed. On OutOfMemoryError the
            // original, unrotated bitmap is returned, so callers always get a bitmap back.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel. For example, 3 dp at density 2.75 is 8.25, which becomes 8
        // px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
