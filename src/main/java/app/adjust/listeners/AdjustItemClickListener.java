package app.adjust.listeners;

import android.view.View;

import com.soldara.mansuit.editor.features.adjust.AdjustAdapter;

public final class AdjustItemClickListener implements View.OnClickListener {
    public final AdjustAdapter.ViewHolder holder;

    @Override
    public final void onClick(View view) {
        // The index is stored before the lookup so the listener gets the tapped item and the
        // refresh redraws with the new selection.
        holder.this$0.selectedFilterIndex = holder.getLayoutPosition();
        AdjustAdapter adapter = holder.this$0;
        adapter.adjustListener.onAdjustSelected(adapter.lstAdjusts.get(adapter.selectedFilterIndex));
        holder.this$0.notifyDataSetChanged();
    }

    public AdjustItemClickListener(AdjustAdapter.ViewHolder holder) {
        this.holder = holder;
    }
}
