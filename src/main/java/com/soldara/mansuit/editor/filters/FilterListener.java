/*
 * Callback that receives the config string of the filter that was picked.
 */
package com.soldara.mansuit.editor.filters;

public interface FilterListener {
    void onFilterSelected(String config);
}
