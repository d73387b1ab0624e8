/*
 * Callback told which adjustment model has just become the selected one.
 */
package com.soldara.mansuit.editor.features.adjust;

public interface AdjustListener {
    void onAdjustSelected(AdjustAdapter.AdjustModel adjustModel);
}
