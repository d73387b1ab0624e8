/*
 * Collects every puzzle layout available for a given piece count.
 */
package com.soldara.mansuit.editor.utils;

import com.soldara.mansuit.editor.features.puzzle.PuzzleLayout;
import com.soldara.mansuit.editor.features.puzzle.layout.slant.SlantLayoutHelper;
import com.soldara.mansuit.editor.features.puzzle.layout.straight.StraightLayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class PuzzleUtils {

    private PuzzleUtils() {
    }

    public static List<PuzzleLayout> getPuzzleLayouts(int pieceCount) {
        List<PuzzleLayout> puzzleLayouts = new ArrayList<>();
        // Slant layouts come first, then straight ones, so list indices follow that order.
        puzzleLayouts.addAll(SlantLayoutHelper.getAllThemeLayout(pieceCount));
        puzzleLayouts.addAll(StraightLayoutHelper.getAllThemeLayout(pieceCount));
        return puzzleLayouts;
    }
}
