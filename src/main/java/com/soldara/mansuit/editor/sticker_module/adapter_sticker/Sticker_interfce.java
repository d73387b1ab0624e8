/*
 * Callback with no arguments; the caller stores the picked bitmap in Utils.Sticker_bitmap before
 * calling it.
 */
package com.soldara.mansuit.editor.sticker_module.adapter_sticker;

/**
 * Told when a sticker was picked; the sticker is in Utils.Sticker_bitmap.
 */
public interface Sticker_interfce {
    void getsticker();
}
