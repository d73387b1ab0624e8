/*
 * On a click, marks the row's layout position as the adapter's selected color, passes the color at
 * that index to the brush color listener, then redraws all rows.
 */
package app.draw.listeners;

import android.view.View;

import com.soldara.mansuit.editor.features.draw.ColorAdapter;

public final class DrawColorClickListener implements View.OnClickListener {
    public final ColorAdapter.ViewHolder holder;

    @Override
    public final void onClick(View view) {
        holder.adapter.selectedColorIndex = holder.getLayoutPosition();
        ColorAdapter adapter = holder.adapter;
        adapter.brushColorListener.onColorChanged(adapter.colors.get(adapter.selectedColorIndex));
        holder.adapter.notifyDataSetChanged();
    }

    public DrawColorClickListener(ColorAdapter.ViewHolder holder) {
        this.holder = holder;
    }
}
