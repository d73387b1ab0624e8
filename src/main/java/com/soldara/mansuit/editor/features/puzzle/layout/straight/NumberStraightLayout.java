/*
 * Splits the unit square into groups along one axis and each group into cells along the other,
 * keeping every split as an edge position from 0 to 1. setGroups must run before any other call,
 * because it stores the pattern and builds the edges through reset. getArea and getLines read the
 * current edges. moveLine shifts one edge in place, so areas and lines read afterwards follow the
 * move.
 */
package com.soldara.mansuit.editor.features.puzzle.layout.straight;

import android.graphics.RectF;

import com.soldara.mansuit.editor.features.puzzle.Line;
import com.soldara.mansuit.editor.features.puzzle.PuzzleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Straight layout made of groups (rows, or columns when vertical), each split into cells.
 */
public abstract class NumberStraightLayout implements PuzzleLayout {
    /**
     * The smallest gap, as a fraction of the square, that moveLine keeps between an edge and its
     * neighbours.
     */
    private static final float MIN = 0.1f;
    protected final int theme;
    private int[] groups;
    private boolean vertical;
    /**
     * Group boundaries: groups.length + 1 values running from 0 to 1.
     */
    private float[] mainEdges;
    /**
     * Cell boundaries inside each group, one array per group.
     */
    private float[][] subEdges;

    public NumberStraightLayout(int theme) {
        this.theme = theme;
    }

    public int getTheme() {
        return theme;
    }

    protected void setGroups(int[] groups, boolean vertical) {
        this.groups = groups;
        this.vertical = vertical;
        reset();
    }

    /**
     * Equal spacing: even(4) gives 0, 0.25, 0.5, 0.75, 1.
     */
    private static float[] even(int parts) {
        float[] edges = new float[parts + 1];
        for (int i = 0; i <= parts; i++) {
            edges[i] = (float) i / parts;
        }
        return edges;
    }

    @Override
    public void reset() {
        mainEdges = even(groups.length);
        subEdges = new float[groups.length][];
        for (int g = 0; g < groups.length; g++) {
            subEdges[g] = even(groups[g]);
        }
    }

    @Override
    public int getAreaCount() {
        int count = 0;
        for (int size : groups) {
            count += size;
        }
        return count;
    }

    @Override
    public RectF getArea(int index) {
        int g = 0;
        // Skips whole groups. With groups {1, 2}, index 2 lands in group 1, cell 1. The index must
        // be below getAreaCount().
        while (index >= groups[g]) {
            index -= groups[g++];
        }
        float a0 = mainEdges[g], a1 = mainEdges[g + 1], b0 = subEdges[g][index], b1 = subEdges[g][index + 1];
        // Vertical groups are columns, so main edges give x. Otherwise main edges give y.
        return vertical ? new RectF(a0, b0, a1, b1) : new RectF(b0, a0, b1, a1);
    }

    @Override
    public List<Line> getLines() {
        List<Line> lines = new ArrayList<>();
        for (int g = 1; g < groups.length; g++) {
            // Group -1 marks a boundary between groups; it spans the whole square.
            lines.add(new Line(!vertical, -1, g, mainEdges[g], 0f, 1f));
        }
        for (int g = 0; g < groups.length; g++) {
            for (int k = 1; k < groups[g]; k++) {
                // Lines inside a group span only that group's stretch of the main axis.
                lines.add(new Line(vertical, g, k, subEdges[g][k], mainEdges[g], mainEdges[g + 1]));
            }
        }
        return lines;
    }

    @Override
    public void moveLine(Line line, float position) {
        float[] edges = line.group < 0 ? mainEdges : subEdges[line.group];
        // Only inner edges reach here (index 1 to length - 2), so both neighbours exist. With
        // edges 0, 0.5, 1, a move to 0.95 stops at 0.9.
        float low = edges[line.index - 1] + MIN;
        float high = edges[line.index + 1] - MIN;
        edges[line.index] = Math.max(low, Math.min(high, position));
    }
}
