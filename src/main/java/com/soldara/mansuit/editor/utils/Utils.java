/*
 * Static fields that any screen can set and read to share bitmaps, a position and strings.
 */
package com.soldara.mansuit.editor.utils;

import android.graphics.Bitmap;

public class Utils {
    public static Bitmap bitmap;
    public static String stickerScreen;
    public static Bitmap finalsavebit,Sticker_bitmap,framebitmap,backgroundBitmap;
   public static int pos;
   public static String images;
}
