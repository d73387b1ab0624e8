/*
 * Only one kind exists, and BrushDrawingView sends it with every event.
 */
package com.soldara.mansuit.editor.photoeditor;

/**
 * Kinds of views the editor adds over the photo, reported to {@link OnPhotoEditorListener}.
 */
public enum ViewType {
    BRUSH_DRAWING
}
