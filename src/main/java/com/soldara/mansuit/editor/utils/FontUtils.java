/*
 * Lists the bundled font file names and applies one of them from the assets/fonts folder to a
 * TextView.
 */
package com.soldara.mansuit.editor.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Utility class for handling font assets. */
public class FontUtils {
    /**
     * Get fonts file name list inside assets/fonts
     *
     * @return a list of font file names
     */
    public static List<String> getListFonts() {
        // A new list is built on each call, in this fixed order rather than sorted.
        List<String> typefaceList = new ArrayList<>();

        typefaceList.add("36.ttf");
        typefaceList.add("1.ttf");
        typefaceList.add("7.ttf");
        typefaceList.add("8.ttf");
        typefaceList.add("14.ttf");
        typefaceList.add("17.ttf");
        typefaceList.add("24.ttf");
        typefaceList.add("25.ttf");
        typefaceList.add("35.ttf");
        typefaceList.add("23.ttf");
        typefaceList.add("30.ttf");
        typefaceList.add("18.ttf");
        typefaceList.add("19.ttf");
        typefaceList.add("21.ttf");
        typefaceList.add("00.ttf");

        return typefaceList;
    }

    public static void setFontByName(
            Context context, TextView textView, String fontName) {
        // The name is joined to the fonts/ folder, so 1.ttf becomes fonts/1.ttf. A new Typeface is
        // created on every call, and a missing asset makes createFromAsset throw.
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName));

    }

}
