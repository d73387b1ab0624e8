/*
 * Supplies a fixed list of twelve colour swatches to a RecyclerView and reports taps. Each
 * ViewHolder paints its swatch from colorPickerColors by position and attaches a
 * ColorPickerClickListener built with the holder. The holder's adapter field links back to this
 * adapter, where setOnColorPickerClickListener stores the caller's listener.
 */
package com.soldara.mansuit.editor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soldara.mansuit.editor.R;

import java.util.Arrays;
import java.util.List;

import app.adapter.listeners.ColorPickerClickListener;

/**
 * A row of skin-tone swatches; a tap hands the colour to the listener.
 */
public class ColorSelectionAdapter extends RecyclerView.Adapter<ColorSelectionAdapter.ViewHolder> {
    private final Context context;
    /**
     * A fixed-size list from Arrays.asList. Its order is the on-screen order, with white last, and
     * getItemCount follows its size.
     */
    public final List<Integer> colorPickerColors = Arrays.asList(
            Color.parseColor("#FFDFC4"), Color.parseColor("#F0D5BE"), Color.parseColor("#EECEB3"),
            Color.parseColor("#E1B899"), Color.parseColor("#E5C298"), Color.parseColor("#D29F7D"),
            Color.parseColor("#C68642"), Color.parseColor("#A16E4B"), Color.parseColor("#8D5524"),
            Color.parseColor("#6B4226"), Color.parseColor("#4A312C"), Color.WHITE);
    /**
     * Stays null until setOnColorPickerClickListener is called.
     */
    public OnColorPickerClickListener onColorPickerClickListener;

    public ColorSelectionAdapter(Context context) {
        this.context = context;
    }

    public void setOnColorPickerClickListener(OnColorPickerClickListener listener) {
        onColorPickerClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.color_swatch_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only the background colour changes per bind; the click listener was set once, when the
        // holder was made.
        holder.swatch.setBackgroundColor(colorPickerColors.get(position));
    }

    @Override
    public int getItemCount() {
        return colorPickerColors.size();
    }

    public interface OnColorPickerClickListener {
        void onColorPickerClickListener(int colorCode);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Gives code that holds only the holder, such as the click listener built below, a path to
         * this adapter's colours and listener.
         */
        public final ColorSelectionAdapter adapter = ColorSelectionAdapter.this;
        final View swatch;

        ViewHolder(View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.color_swatch);
            itemView.setOnClickListener(new ColorPickerClickListener(this));
        }
    }
}
