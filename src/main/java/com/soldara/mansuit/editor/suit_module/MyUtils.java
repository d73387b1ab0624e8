/*
 * Process-wide static fields: one screen sets them before starting another, and the next screen
 * reads them. Nothing here resets them, so each value stays until it is overwritten.
 */
package com.soldara.mansuit.editor.suit_module;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Values handed between the suit catalogue, the suit editor, the eraser, the filter screen and the
 * photo picker.
 */
public class MyUtils {
    public static Bitmap SuitBimap;
    public static Bitmap StickerBimap;
    public static boolean isSingleSuit;
    public static Bitmap bitmap;
    public static Bitmap Suit;
    public static Uri imguri;
    public static boolean isCouple;
    public static int clickcount;
    public static boolean isclick;
}
