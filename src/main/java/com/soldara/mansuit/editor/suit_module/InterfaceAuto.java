/*
 * Callback for automatic cutting: either a failure or the resulting outline Path.
 */
package com.soldara.mansuit.editor.suit_module;

import android.graphics.Path;

public interface InterfaceAuto {
    void onAutoCutFailed();

    void onAutoCutOutline(Path path);
}
