/*
 * Stores the theme number a slant layout is built with and hands it back; all area and line work
 * is left to subclasses.
 */
package com.soldara.mansuit.editor.features.puzzle.layout.slant;

import com.soldara.mansuit.editor.features.puzzle.PuzzleLayout;

/**
 * Base of slant layouts, numbered by theme. The collage offers none yet (SlantLayoutHelper).
 */
public abstract class NumberSlantLayout implements PuzzleLayout {
    protected final int theme;

    public NumberSlantLayout(int theme) {
        this.theme = theme;
    }

    public int getTheme() {
        return theme;
    }
}
