/*
 * A helper with no instances; its only method returns a new, empty list for every piece count.
 */
package com.soldara.mansuit.editor.features.puzzle.layout.slant;

import com.soldara.mansuit.editor.features.puzzle.PuzzleLayout;

import java.util.ArrayList;
import java.util.List;

public class SlantLayoutHelper {
    private SlantLayoutHelper() {
    }

    /** No slant theme is offered for any piece count; straight layouts cover 2..9. */
    public static List<PuzzleLayout> getAllThemeLayout(int pieceCount) {
        // A fresh list on each call, so callers may add to it without touching shared state.
        return new ArrayList<>();
    }
}
