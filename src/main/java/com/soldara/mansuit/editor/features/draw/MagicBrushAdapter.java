/*
 * Shows the magic brush styles as icons and marks the chosen one. The styles live in one static
 * list built on first use by lstDrawBitmapModel, so every adapter instance and any other caller of
 * that method share the same models; each model pairs an icon resource with a list of further
 * drawable resources. Taps go through the holder's click listener, which reaches this adapter
 * through the holder's adapter field, and setSelectedBrushIndex moves the mark.
 */
package com.soldara.mansuit.editor.features.draw;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.photoeditor.DrawBitmapModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.draw.listeners.DrawMagicBrushClickListener;

/** Magic brush styles: each stamps its small images in turn along the stroke. */
public class MagicBrushAdapter extends RecyclerView.Adapter<MagicBrushAdapter.ViewHolder> {
    /**
     * Null until lstDrawBitmapModel first runs; getItemCount and onBindViewHolder read it
     * directly, so that call must come first.
     */
    public static List<DrawBitmapModel> drawBitmapModels;
    public BrushMagicListener brushMagicListener;
    public int selectedBrushIndex;

    public MagicBrushAdapter(Context context, BrushMagicListener brushMagicListener) {
        this.brushMagicListener = brushMagicListener;
        // Fills the shared list before the RecyclerView asks for its size.
        lstDrawBitmapModel(context);
    }

    public static List<DrawBitmapModel> lstDrawBitmapModel(Context context) {
        // Built only once per process; later calls from any instance return the same list object.
        if (drawBitmapModels == null) {
            drawBitmapModels = new ArrayList<>();
            drawBitmapModels.add(new DrawBitmapModel(R.drawable.magic_brush_1, Arrays.asList(R.drawable.magic_brush_1_a, R.drawable.magic_brush_1_b)));
            drawBitmapModels.add(new DrawBitmapModel(R.drawable.magic_brush_2, Arrays.asList(R.drawable.magic_brush_2_a, R.drawable.magic_brush_2_b)));
            drawBitmapModels.add(new DrawBitmapModel(R.drawable.magic_brush_3, Arrays.asList(R.drawable.magic_brush_3_a, R.drawable.magic_brush_3_b)));
            drawBitmapModels.add(new DrawBitmapModel(R.drawable.magic_brush_4, Arrays.asList(R.drawable.magic_brush_4_a, R.drawable.magic_brush_4_b)));
            drawBitmapModels.add(new DrawBitmapModel(R.drawable.magic_brush_5, Arrays.asList(R.drawable.magic_brush_5_a, R.drawable.magic_brush_5_b)));
        }
        return drawBitmapModels;
    }

    public void setSelectedBrushIndex(int index) {
        selectedBrushIndex = index;
        // Only redraws the marks; the listener is not called here.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_magic_brush, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.icon.setImageResource(drawBitmapModels.get(position).getMainIcon());
        // INVISIBLE keeps each item the same size whether or not it is marked.
        holder.selected.setVisibility(position == selectedBrushIndex ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return drawBitmapModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final MagicBrushAdapter adapter = MagicBrushAdapter.this;
        public final ImageView icon;
        public final View selected;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.magicBrushIcon);
            selected = itemView.findViewById(R.id.magicBrushSelected);
            itemView.setOnClickListener(new DrawMagicBrushClickListener(this));
        }
    }
}
