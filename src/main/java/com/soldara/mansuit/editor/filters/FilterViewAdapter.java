/*
 * Binds a row of filter thumbnails, pairing each bitmap with the FilterBean at the same index, and
 * marks the row at selectedFilterIndex. Clicks go through a FilterItemClickListener made with each
 * holder. The adapter reads selectedFilterIndex only while binding, so a change to it shows only
 * after rows are rebound.
 */
package com.soldara.mansuit.editor.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soldara.mansuit.editor.R;

import java.util.List;

import app.filter.dialog.FilterItemClickListener;

/**
 * A row of filter thumbnails with their names; the chosen one is marked.
 */
public class FilterViewAdapter extends RecyclerView.Adapter<FilterViewAdapter.ViewHolder> {
    public final List<Bitmap> bitmaps;
    public final FilterListener mFilterListener;
    public final Context context;
    public final List<FilterBean> filterEffects;
    /**
     * Starts at 0, so the first row is marked until something changes it.
     */
    public int selectedFilterIndex;

    public FilterViewAdapter(List<Bitmap> bitmaps, FilterListener filterListener, Context context, List<FilterBean> filterEffects) {
        this.bitmaps = bitmaps;
        mFilterListener = filterListener;
        this.context = context;
        this.filterEffects = filterEffects;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_filter_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.imgFilterView.setImageBitmap(bitmaps.get(position));
        holder.txtFilterName.setText(filterEffects.get(position).getName());
        // Only the selected row shows its marker and a black name. The other rows hide the marker
        // but keep its space, since it is INVISIBLE rather than GONE.
        boolean selected = position == selectedFilterIndex;
        holder.viewSelected.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        holder.txtFilterName.setTextColor(context.getColor(selected ? R.color.black : R.color.unselected_color));
    }

    @Override
    public int getItemCount() {
        // The shorter list limits the row count, so both get calls stay in range.
        return Math.min(bitmaps.size(), filterEffects.size());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Gives the click listener, which is handed only the holder, a path back to this adapter.
         */
        public final FilterViewAdapter adapter = FilterViewAdapter.this;
        public final ImageView imgFilterView;
        public final TextView txtFilterName;
        public final View viewSelected;

        public ViewHolder(View itemView) {
            super(itemView);
            imgFilterView = itemView.findViewById(R.id.imgFilterView);
            txtFilterName = itemView.findViewById(R.id.txtFilterName);
            viewSelected = itemView.findViewById(R.id.viewSelected);
            // Attached once when the holder is built, not on each bind.
            itemView.setOnClickListener(new FilterItemClickListener(this));
        }
    }
}
