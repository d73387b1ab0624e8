/*
 * Lists background choices as small square image tiles and reports a tapped choice to a listener.
 * setItems replaces the whole list and rebinds every tile. Each tile shows either a solid colour
 * built from the item's ARGB value or the item's own drawable. A tap hands the same SquareView
 * object back through BackgroundChangeListener.
 */
package com.soldara.mansuit.editor.features.puzzle.adapter;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Backgrounds offered for the collage: colours, gradients or blurred photos.
 */
public class PuzzleBackgroundAdapter extends RecyclerView.Adapter<PuzzleBackgroundAdapter.ViewHolder> {
    /**
     * The adapter keeps its own copy of the choices: setItems copies into it, so later edits to
     * the caller's list are not seen until setItems runs again.
     */
    private final List<SquareView> items = new ArrayList<>();
    private final BackgroundChangeListener listener;

    public interface BackgroundChangeListener {
        void onBackgroundSelected(SquareView squareView);
    }

    /** One background choice; color is an ARGB colour, used when isColor. */
    public static class SquareView {
        public int color;
        public boolean isColor;
        public boolean isBitmap;
        public Drawable drawable;

        /**
         * Colour choice: drawable stays null and isBitmap stays false.
         */
        public SquareView(int color, boolean isColor) {
            this.color = color;
            this.isColor = isColor;
        }

        /**
         * Drawable choice: color stays 0 and isColor stays false, so binding shows the drawable.
         */
        public SquareView(Drawable drawable, boolean isBitmap) {
            this.drawable = drawable;
            this.isBitmap = isBitmap;
        }
    }

    public PuzzleBackgroundAdapter(BackgroundChangeListener listener) {
        this.listener = listener;
    }

    public void setItems(List<SquareView> squareViews) {
        items.clear();
        items.addAll(squareViews);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The tile side is 48 dp in pixels, with a margin of an eighth of that on each side. At
        // density 2 that is a 96 px tile with 12 px margins.
        int size = Math.round(48 * parent.getResources().getDisplayMetrics().density);
        ImageView view = new ImageView(parent.getContext());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(size / 8, size / 8, size / 8, size / 8);
        view.setLayoutParams(params);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A colour item gets a fresh ColorDrawable on every bind. Any other item shows its
        // drawable as is, whatever isBitmap says.
        SquareView item = items.get(position);
        ((ImageView) holder.itemView).setImageDrawable(item.isColor ? new ColorDrawable(item.color) : item.drawable);
        // The listener is called without a null check, so the adapter must be built with a
        // non-null one.
        holder.itemView.setOnClickListener(v -> listener.onBackgroundSelected(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
