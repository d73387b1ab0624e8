/*
 * Lists filters by name in a RecyclerView and highlights one. The host context doubles as the
 * FilterCallback, and each bound row gets a FilterClickListener with the adapter and its position.
 * Selection keeps the highlighted position as a decimal string.
 */
package com.soldara.mansuit.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.suit_module.Filter;

import java.util.ArrayList;

import app.adapter.listeners.FilterClickListener;

/**
 * The filter strip of the suit filter screen; the row at position Selection is marked.
 */
public class FiltersAdapter extends RecyclerView.Adapter<FiltersAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<Filter> filters;
    public FilterCallback filterCallback;
    public String Selection = "0";

    public FiltersAdapter(Context context, ArrayList<Filter> filters) {
        this.context = context;
        this.filters = filters;
        // The context must implement FilterCallback; any other context makes this cast throw
        // ClassCastException.
        this.filterCallback = (FilterCallback) context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.filter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.name.setText(filters.get(position).getName());
        // The position is turned into a string to compare with Selection, so with Selection "0"
        // only row 0 is set selected.
        holder.name.setSelected(String.valueOf(position).equals(Selection));
        // Set on every bind, so recycled rows carry their current position.
        holder.itemView.setOnClickListener(new FilterClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    public interface FilterCallback {
        void FilterMethod(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.filter_name);
        }
    }
}
