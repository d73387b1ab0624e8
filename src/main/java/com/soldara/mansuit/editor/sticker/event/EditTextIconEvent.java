/*
 * Icon handler that ignores press and drag. When the finger lifts, it asks the StickerView to open
 * its current sticker for editing.
 */
package com.soldara.mansuit.editor.sticker.event;

import android.view.MotionEvent;

import com.soldara.mansuit.editor.sticker.StickerIconEvent;
import com.soldara.mansuit.editor.sticker.StickerView;

/**
 * Opens the selected text for editing, the same way as a double tap.
 */
public class EditTextIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.editCurrentSticker();
    }
}
