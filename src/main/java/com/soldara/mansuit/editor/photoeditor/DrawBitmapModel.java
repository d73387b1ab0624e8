/*
 * A magic-brush style keeps resource ids and turns them into bitmaps on first use, caching them
 * for every stroke that draws with it.
 */
package com.soldara.mansuit.editor.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * One magic-brush style: the icon shown in the list and the images stamped, in turn, along a
 * stroke.
 */
public class DrawBitmapModel {
    private final int mainIcon;
    private final List<Integer> lstIconWhenDrawing;
    /**
     * Filled by the first getBitmaps call and then returned as is. Callers get this same list, not
     * a copy.
     */
    private final List<Bitmap> bitmaps = new ArrayList<>();

    public DrawBitmapModel(int mainIcon, List<Integer> lstIconWhenDrawing) {
        this.mainIcon = mainIcon;
        this.lstIconWhenDrawing = lstIconWhenDrawing;
    }

    public int getMainIcon() {
        return mainIcon;
    }

    /**
     * The stamp images, decoded once from their resources.
     */
    public synchronized List<Bitmap> getBitmaps(Context context) {
        // Resources that fail to decode are skipped, so the list can be shorter than the ids. If
        // none decode, the list stays empty and decoding is tried again on the next call.
        if (bitmaps.isEmpty()) {
            for (int res : lstIconWhenDrawing) {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), res);
                if (bitmap != null) {
                    bitmaps.add(bitmap);
                }
            }
        }
        return bitmaps;
    }
}
