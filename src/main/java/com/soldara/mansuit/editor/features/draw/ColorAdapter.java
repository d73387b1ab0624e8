/*
 * Lists fixed brush colours as swatches and marks the selected one. Each holder's click listener
 * receives the holder and reaches this adapter through its adapter field; setSelectedColorIndex
 * moves the mark by rebinding every row and does not call the listener itself.
 */
package com.soldara.mansuit.editor.features.draw;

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

import app.draw.listeners.DrawColorClickListener;

/** Brush colours; the tapped one goes to the listener as "#rrggbb". */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {
    public BrushColorListener brushColorListener;
    /**
     * Fixed-size list from Arrays.asList; every entry must be a form Color.parseColor accepts, or
     * binding that row throws.
     */
    public List<String> colors = Arrays.asList("#FFFFFF", "#000000", "#F44336", "#E91E63", "#9C27B0",
            "#3F51B5", "#2196F3", "#00BCD4", "#4CAF50", "#CDDC39", "#FFEB3B", "#FF9800", "#795548", "#9E9E9E");
    /**
     * Starts at 0, so the first swatch is marked before any tap.
     */
    public int selectedColorIndex;

    public ColorAdapter(Context context, BrushColorListener brushColorListener) {
        this.brushColorListener = brushColorListener;
    }

    public void setSelectedColorIndex(int index) {
        selectedColorIndex = index;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brush_color, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.color.setBackgroundColor(Color.parseColor(colors.get(position)));
        // INVISIBLE rather than GONE keeps each swatch the same size whether or not it is marked.
        holder.selected.setVisibility(position == selectedColorIndex ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Lets the click listener reach this adapter from the holder.
         */
        public final ColorAdapter adapter = ColorAdapter.this;
        public final View color;
        public final View selected;

        public ViewHolder(View itemView) {
            super(itemView);
            color = itemView.findViewById(R.id.brushColor);
            selected = itemView.findViewById(R.id.brushColorSelected);
            itemView.setOnClickListener(new DrawColorClickListener(this));
        }
    }
}
