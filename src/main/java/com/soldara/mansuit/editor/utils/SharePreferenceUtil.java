/*
 * Every accessor opens the same private preferences file by name and reads or writes one key.
 * Writes use apply, so they return at once and are stored in the background. Booleans go through
 * get and put. The first-* flags default to true, so each stays true until its setter writes
 * false. The rated and purchased flags default to false and are only read here.
 */
package com.soldara.mansuit.editor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small flags and counters kept in the app's "ps" preferences file.
 */
public class SharePreferenceUtil {
    /**
     * Every key below lives in this one file, so renaming it would make all stored values read as
     * their defaults.
     */
    private static final String PREFS = "ps";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static boolean get(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    private static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean isRated(Context context) {
        return get(context, "rated", false);
    }

    public static int getCounter(Context context) {
        return prefs(context).getInt("counter", 0);
    }

    public static void increateCounter(Context context) {
        // Reads the current count and stores one more, so the first call turns the default 0 into
        // 1.
        prefs(context).edit().putInt("counter", getCounter(context) + 1).apply();
    }

    public static boolean isPurchased(Context context) {
        return get(context, "purchased", false);
    }

    /**
     * Stored as an int under its own key; this class only writes it.
     */
    public static void setHeightOfKeyboard(Context context, int height) {
        prefs(context).edit().putInt("height_of_keyboard", height).apply();
    }

    /**
     * Defaults to true, so a fresh install reports true until setFirstDrawSplash(false) is called.
     */
    public static boolean isFirstDrawSplash(Context context) {
        return get(context, "first_draw_splash", true);
    }

    public static void setFirstDrawSplash(Context context, boolean value) {
        put(context, "first_draw_splash", value);
    }

    public static boolean isFirstDrawBlur(Context context) {
        return get(context, "first_draw_blur", true);
    }

    public static void setFirstDrawBlur(Context context, boolean value) {
        put(context, "first_draw_blur", value);
    }

    public static boolean isFirstShapeSplash(Context context) {
        return get(context, "first_shape_splash", true);
    }

    public static void setFirstShapeSplash(Context context, boolean value) {
        put(context, "first_shape_splash", value);
    }

    public static boolean isFirstShapeBlur(Context context) {
        return get(context, "first_shape_blur", true);
    }

    public static void setFirstShapeBlur(Context context, boolean value) {
        put(context, "first_shape_blur", value);
    }
}
