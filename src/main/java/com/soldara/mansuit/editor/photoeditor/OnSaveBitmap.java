/*
 * Callback that PhotoEditor and PhotoEditorView pass their rendered bitmaps to.
 */
package com.soldara.mansuit.editor.photoeditor;

import android.graphics.Bitmap;

/**
 * Receives a rendered bitmap. It is called on the thread that asked for the bitmap.
 */
public interface OnSaveBitmap {
    void onBitmapReady(Bitmap bitmap);
}
