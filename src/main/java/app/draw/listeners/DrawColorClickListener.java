package app.draw.listeners;

import android.view.View;

import com.soldara.mansuit.editor.features.draw.ColorAdapter;

public final class DrawColorClickListener implements View.OnClickListener {
    public final ColorAdapter.ViewHolder holder;

    @Override
    public final void onClick(View view) {
        // getLayoutPosition gives the tapped row's laid-out position; it is stored first so
        // notifyDataSetChanged redraws with the new selection.
        holder.this$0.selectedColorIndex = holder.getLayoutPosition();
        ColorAdapter adapter = holder.this$0;
        adapter.brushColorListener.onColorChanged(adapter.colors.get(adapter.selectedColorIndex));
        holder.this$0.notifyDataSetChanged();
    }

    public DrawColorClickListener(ColorAdapter.ViewHolder holder) {
        this.holder = holder;
    }
}
