/*
 * Holds only the callback through which a chosen sticker bitmap is handed over to be added.
 */
package com.soldara.mansuit.editor.features.sticker.adapter;

import android.graphics.Bitmap;

/**
 * Holder of the sticker-pick callback that EditImageActivity implements. No screen builds the
 * asset sticker list itself (its tab listeners are left out of the build).
 */
public class StickerAdapter {
    public interface OnClickStickerListener {
        void addSticker(Bitmap bitmap);
    }
}
