/*
 * Wraps an automatic background-removal job as a Runnable so it can be handed to a thread or
 * executor. Its run passes the stored context, callback and bitmap to
 * ModelBitmapProcessing.initilizeAutoRemoval.
 */
package com.soldara.mansuit.editor.suit_module;

import android.content.Context;
import android.graphics.Bitmap;

public final class EraseCustom implements Runnable {
    private final Context context;
    private final InterfaceAuto interfaceAuto;
    private final Bitmap bmp;
    public EraseCustom(Context context, InterfaceAuto interfaceAuto, Bitmap bmp) {
        this.context = context;
        this.interfaceAuto = interfaceAuto;
        this.bmp = bmp;
    }

    public void run() {
        ModelBitmapProcessing.initilizeAutoRemoval(context, this.interfaceAuto, this.bmp);
    }
}
