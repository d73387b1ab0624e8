/*
 * Handles a tap on a filter row by recording that row as the adapter's selection and passing the
 * chosen filter's config to the filter listener.
 */
package app.filter.dialog;

import android.view.View;

import com.soldara.mansuit.editor.filters.FilterViewAdapter;

public final class FilterItemClickListener implements View.OnClickListener {

    public final FilterViewAdapter.ViewHolder holder;

    public FilterItemClickListener(FilterViewAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        holder.adapter.selectedFilterIndex = holder.getLayoutPosition();
        holder.adapter.mFilterListener.onFilterSelected(holder.adapter.filterEffects.get(holder.adapter.selectedFilterIndex).getConfig());
        // A full refresh is needed because both the previously selected row and the new one
        // change.
        holder.adapter.notifyDataSetChanged();
    }

}
