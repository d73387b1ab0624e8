package app.adapter.listeners;

import android.view.View;

import com.soldara.mansuit.editor.adapter.ColorSelectionAdapter;

public final class ColorPickerClickListener implements View.OnClickListener {
    public final ColorSelectionAdapter.ViewHolder holder;

    @Override
    public final void onClick(View view) {
        // Does nothing when no listener is set; the color is looked up by the holder's adapter
        // position at tap time.
        if (holder.this$0.onColorPickerClickListener != null) {
            holder.this$0.onColorPickerClickListener.onColorPickerClickListener(holder.this$0.colorPickerColors.get(holder.getAdapterPosition()));
        }
    }

    public ColorPickerClickListener(ColorSelectionAdapter.ViewHolder holder) {
        this.holder = holder;
    }
}
