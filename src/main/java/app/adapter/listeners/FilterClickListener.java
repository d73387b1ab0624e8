/*
 * Handles a click on a filter item: it stores the fixed position as text in the adapter's
 * Selection, redraws the list, then reports the position to the filter callback.
 */
package app.adapter.listeners;

import android.view.View;

import com.soldara.mansuit.editor.adapter.FiltersAdapter;

public final class FilterClickListener implements View.OnClickListener {
    public final FiltersAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        adapter.Selection = String.valueOf(position);
        adapter.notifyDataSetChanged();
        adapter.filterCallback.FilterMethod(position);
    }

    public FilterClickListener(FiltersAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
