/*
 * Callbacks StickerView sends to a touched corner icon on down, on each move and on up, with the
 * view itself passed along.
 */
package com.soldara.mansuit.editor.sticker;

import android.view.MotionEvent;

/**
 * What a sticker icon does while it is touched.
 */
public interface StickerIconEvent {
    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
