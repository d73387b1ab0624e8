/*
 * Icon handler that drives scaling and rotation. Every move event goes to the StickerView, which
 * resizes and turns the current sticker. The release reports the end of the zoom to the operation
 * listener.
 */
package com.soldara.mansuit.editor.sticker.event;

import android.view.MotionEvent;

import com.soldara.mansuit.editor.sticker.StickerIconEvent;
import com.soldara.mansuit.editor.sticker.StickerView;

/**
 * Dragging the icon scales and turns the selected sticker about its centre.
 */
public class ZoomIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        stickerView.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        // Either the sticker or the listener may be absent, so the callback is sent only when both
        // exist.
        if (stickerView.getCurrentSticker() != null && stickerView.getOnStickerOperationListener() != null) {
            stickerView.getOnStickerOperationListener().onStickerZoomFinished(stickerView.getCurrentSticker());
        }
    }
}
