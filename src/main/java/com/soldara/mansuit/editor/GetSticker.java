/*
 * Single-method callback with no arguments and no return value.
 */
package com.soldara.mansuit.editor;

/**
 * Told when a sticker from the editor's own sticker list is picked (the bitmap is in Utils.bitmap).
 */
public interface GetSticker {
    void getsti();
}
