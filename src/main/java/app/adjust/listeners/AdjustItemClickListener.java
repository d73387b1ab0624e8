/*
 * On a click, makes the row's layout position the adapter's selected adjustment, reports that list
 * item to the adjust listener, then redraws every row.
 */
package app.adjust.listeners;

import android.view.View;

import com.soldara.mansuit.editor.features.adjust.AdjustAdapter;

public final class AdjustItemClickListener implements View.OnClickListener {
    public final AdjustAdapter.ViewHolder holder;

    @Override
    public final void onClick(View view) {
        holder.adapter.selectedAdjustIndex = holder.getLayoutPosition();
        AdjustAdapter adapter = holder.adapter;
        // The index is stored first because this lookup reads it back.
        adapter.adjustListener.onAdjustSelected(adapter.lstAdjusts.get(adapter.selectedAdjustIndex));
        holder.adapter.notifyDataSetChanged();
    }

    public AdjustItemClickListener(AdjustAdapter.ViewHolder holder) {
        this.holder = holder;
    }
}
