/*
 * Forwards a click on a color item to the adapter's color-picker callback and passes it that
 * item's color.
 */
package app.adapter.listeners;

import android.view.View;

import com.soldara.mansuit.editor.adapter.ColorSelectionAdapter;

public final class ColorPickerClickListener implements View.OnClickListener {
    public final ColorSelectionAdapter.ViewHolder holder;

    @Override
    public final void onClick(View view) {
        // If no callback is set, the click does nothing; the color is looked up at click time from
        // getAdapterPosition().
        if (holder.adapter.onColorPickerClickListener != null) {
            holder.adapter.onColorPickerClickListener.onColorPickerClickListener(holder.adapter.colorPickerColors.get(holder.getAdapterPosition()));
        }
    }

    public ColorPickerClickListener(ColorSelectionAdapter.ViewHolder holder) {
        this.holder = holder;
    }
}
