/*
 * Callback that receives the magic brush style the user picked.
 */
package com.soldara.mansuit.editor.features.draw;

import com.soldara.mansuit.editor.photoeditor.DrawBitmapModel;

public interface BrushMagicListener {
    void onMagicChanged(DrawBitmapModel drawBitmapModel);
}
