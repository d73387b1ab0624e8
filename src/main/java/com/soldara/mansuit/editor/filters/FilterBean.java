/*
 * An immutable pairing of a filter config string and its display name, one per row of the filter
 * and overlay lists.
 */
package com.soldara.mansuit.editor.filters;

/**
 * One entry of the filter and overlay lists: a CGE config ("" = none) and its name.
 */
public class FilterBean {
    private final String config;
    private final String name;

    public FilterBean(String config, String name) {
        this.config = config;
        this.name = name;
    }

    public String getConfig() {
        return config;
    }

    public String getName() {
        return name;
    }
}
