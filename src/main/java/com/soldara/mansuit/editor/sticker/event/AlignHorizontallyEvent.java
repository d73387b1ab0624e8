/*
 * Icon handler that ignores press and drag. When the finger lifts, it asks the StickerView to
 * centre the selected sticker horizontally, so one tap triggers the action once.
 */
package com.soldara.mansuit.editor.sticker.event;

import android.view.MotionEvent;

import com.soldara.mansuit.editor.sticker.StickerIconEvent;
import com.soldara.mansuit.editor.sticker.StickerView;

/**
 * Centres the selected sticker horizontally in the view.
 */
public class AlignHorizontallyEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.alignCurrentStickerHorizontally();
    }
}
