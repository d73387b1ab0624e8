/*
 * Icon handler that ignores press and drag. It removes the StickerView's current sticker only when
 * the finger lifts, not when it first touches the icon.
 */
package com.soldara.mansuit.editor.sticker.event;

import android.view.MotionEvent;

import com.soldara.mansuit.editor.sticker.StickerIconEvent;
import com.soldara.mansuit.editor.sticker.StickerView;

/**
 * Removes the selected sticker when the icon is released.
 */
public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}
