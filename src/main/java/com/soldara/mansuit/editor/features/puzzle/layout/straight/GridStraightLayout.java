/*
 * Builds a straight layout from a fixed table of cell-count patterns, chosen by piece count and
 * theme.
 */
package com.soldara.mansuit.editor.features.puzzle.layout.straight;

/**
 * Rows (even themes) or columns (odd themes) of cells for 2 to 9 pieces.
 */
public class GridStraightLayout extends NumberStraightLayout {
    /**
     * Indexed by piece count, and each pattern's numbers add up to that count. Counts 0 and 1 have
     * no patterns.
     */
    static final int[][][] GROUPS = {
            {}, {},
            {{1, 1}},
            {{1, 2}, {2, 1}, {1, 1, 1}},
            {{2, 2}, {1, 3}, {3, 1}, {1, 1, 1, 1}},
            {{2, 3}, {3, 2}, {1, 2, 2}, {2, 1, 2}},
            {{2, 2, 2}, {3, 3}, {1, 2, 3}},
            {{2, 3, 2}, {3, 4}, {2, 2, 3}},
            {{2, 2, 2, 2}, {3, 2, 3}, {4, 4}},
            {{3, 3, 3}, {2, 3, 4}, {2, 2, 2, 3}}};

    public GridStraightLayout(int pieceCount, int theme) {
        super(theme);
        // For 5 pieces and theme 3, this picks pattern 1, {3, 2}, laid out as columns because 3 is
        // odd.
        setGroups(GROUPS[pieceCount][theme / 2], theme % 2 == 1);
    }
}
