/*
 * Icon handler that ignores press and drag. When the finger lifts, it asks the StickerView to
 * mirror its current sticker, passing the FLIP_HORIZONTALLY flag.
 */
package com.soldara.mansuit.editor.sticker.event;

import android.view.MotionEvent;

import com.soldara.mansuit.editor.sticker.StickerIconEvent;
import com.soldara.mansuit.editor.sticker.StickerView;

/**
 * Mirrors the selected sticker left to right.
 */
public class FlipHorizontallyEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.flipCurrentSticker(StickerView.FLIP_HORIZONTALLY);
    }
}
