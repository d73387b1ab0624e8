/*
 * On a click, marks the row's layout position as the selected brush, reports the matching entry of
 * drawBitmapModels to the brush listener, then redraws all rows.
 */
package app.draw.listeners;

import android.view.View;

import com.soldara.mansuit.editor.features.draw.MagicBrushAdapter;

public final class DrawMagicBrushClickListener implements View.OnClickListener {
    public final MagicBrushAdapter.ViewHolder holder;

    @Override
    public final void onClick(View view) {
        holder.adapter.selectedBrushIndex = holder.getLayoutPosition();
        MagicBrushAdapter adapter = holder.adapter;
        // drawBitmapModels is read as a static of MagicBrushAdapter, so the index selects from a
        // list shared by every adapter instance.
        adapter.brushMagicListener.onMagicChanged(MagicBrushAdapter.drawBitmapModels.get(adapter.selectedBrushIndex));
        holder.adapter.notifyDataSetChanged();
    }

    public DrawMagicBrushClickListener(MagicBrushAdapter.ViewHolder holder) {
        this.holder = holder;
    }
}
