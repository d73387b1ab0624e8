/*
 * Lists every straight layout for a piece count, with two themes for each GridStraightLayout
 * pattern.
 */
package com.soldara.mansuit.editor.features.puzzle.layout.straight;

import com.soldara.mansuit.editor.features.puzzle.PuzzleLayout;

import java.util.ArrayList;
import java.util.List;

public class StraightLayoutHelper {
    private StraightLayoutHelper() {
    }

    /** Every straight theme for 2..9 pieces; empty for other counts. */
    public static List<PuzzleLayout> getAllThemeLayout(int pieceCount) {
        List<PuzzleLayout> layouts = new ArrayList<>();
        // Counts 0 and 1 are turned away here too, because their rows in the table are empty.
        if (pieceCount < 2 || pieceCount >= GridStraightLayout.GROUPS.length) {
            return layouts;
        }
        // Each pattern appears twice, once as rows and once as columns. 3 pieces have 3 patterns,
        // so themes 0 to 5.
        int themeCount = GridStraightLayout.GROUPS[pieceCount].length * 2;
        for (int i = 0; i < themeCount; i++) {
            layouts.add(new GridStraightLayout(pieceCount, i));
        }
        return layouts;
    }
}
