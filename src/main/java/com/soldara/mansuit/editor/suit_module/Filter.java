/*
 * Immutable holder of one filter's display name; its list index, not the name, selects the
 * GPUImage filter.
 */
package com.soldara.mansuit.editor.suit_module;

/**
 * One entry of the filter strip: the name shown under the row.
 */
public class Filter {
    private final String name;

    public Filter(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
