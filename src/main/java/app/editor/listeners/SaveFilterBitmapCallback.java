/*
 * Passes the saved bitmap out through a one-element array: onBitmapReady writes slot 0 and the
 * caller reads it back.
 */
package app.editor.listeners;

import android.graphics.Bitmap;

import com.soldara.mansuit.editor.photoeditor.OnSaveBitmap;

public final class SaveFilterBitmapCallback implements OnSaveBitmap {
    public final Bitmap[] bitmapHolder;

    public SaveFilterBitmapCallback(Bitmap[] bitmapArr) {
        this.bitmapHolder = bitmapArr;
    }

    @Override
    public final void onBitmapReady(Bitmap bitmap) {
        this.bitmapHolder[0] = bitmap;
    }
}
