/*
 * A single callback with no arguments, so listeners fetch the new bitmap themselves.
 */
package com.soldara.mansuit.editor.suit_module;

/**
 * Told when a new background bitmap (Utils.backgroundBitmap) is ready.
 */
public interface onSetImageBackground {
    void ongetBGImage();
}
