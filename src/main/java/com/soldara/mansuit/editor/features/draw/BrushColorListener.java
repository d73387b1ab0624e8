/*
 * Callback that receives the picked brush colour as a hex code string.
 */
package com.soldara.mansuit.editor.features.draw;

public interface BrushColorListener {
    void onColorChanged(String colorCode);
}
