package com.soldara.mansuit.editor.features.puzzle;

/**
 * A divider of a PuzzleLayout, in fractions: at {@code position} across its axis, from
 * {@code start} to {@code end} along it. {@code group} is -1 for a line between groups.
 */
public class Line {
    public final boolean horizontal;
    public final int group;
    public final int index;
    public final float position;
    public final float start;
    public final float end;

    public Line(boolean horizontal, int group, int index, float position, float start, float end) {
        this.horizontal = horizontal;
        this.group = group;
        this.index = index;
        this.position = position;
        this.start = start;
        this.end = end;
    }
}
