package com.soldara.mansuit.editor.features.puzzle;

import android.graphics.RectF;

import java.util.List;

/**
 * Geometry of a collage: areas and divider lines as fractions (0..1) of the view's bounds.
 */
public interface PuzzleLayout {
    int getAreaCount();

    RectF getArea(int index);

    List<Line> getLines();

    /** Moves a divider to the given fraction, kept between its neighbours. */
    void moveLine(Line line, float position);

    /** Puts every divider back at its even spacing. */
    void reset();
}
