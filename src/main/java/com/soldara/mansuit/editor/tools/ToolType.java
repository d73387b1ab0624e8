package com.soldara.mansuit.editor.tools;

/**
 * All edit operations name are listed here
 *
 */
public enum ToolType {
    /**
     * NONE is offered by neither tool list in EditingToolsAdapter.
     */
    NONE,
    BRUSH,
    TEXT,
    ERASER,
    FILTER,
    EMOJI,
    CROP,
    STICKER,
    ADJUST,
    OVERLAY,
    INSTA,
    SPLASH, BLUR, MOSAIC, BEAUTY,
    LAYOUT, BORDER, RATIO, BACKGROUND,
    ROTATE, H_FLIP, V_FLIP, REPLACE, PIECE, COLOR, BLEND
}
