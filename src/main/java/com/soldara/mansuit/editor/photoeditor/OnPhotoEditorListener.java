/*
 * Callbacks from the editor, with counts that are the number of strokes kept after the change.
 */
package com.soldara.mansuit.editor.photoeditor;

/**
 * Editor events: strokes added or removed on the brush view, and the start and end of a stroke.
 */
public interface OnPhotoEditorListener {
    void onAddViewListener(ViewType viewType, int numberOfAddedViews);

    void onRemoveViewListener(ViewType viewType, int numberOfAddedViews);

    /**
     * Called by PhotoEditor.clearBrushAllViews with 0 once every stroke is cleared.
     */
    void onRemoveViewListener(int numberOfAddedViews);

    void onStartViewChangeListener(ViewType viewType);

    void onStopViewChangeListener(ViewType viewType);
}
