package com.soldara.mansuit.editor.features.puzzle.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soldara.mansuit.editor.features.puzzle.PuzzleLayout;

import java.util.List;

import editor.puzzle.adapter.listeners.PuzzleLayoutItemClickListener;

/**
 * List of the layouts offered for the collage's photo count, each drawn as a small plan.
 */
public class PuzzleAdapter extends RecyclerView.Adapter<PuzzleAdapter.PuzzleViewHolder> {
    public OnItemClickListener onItemClickListener;
    public int selectedIndex;
    private final List<PuzzleLayout> layouts;

    public interface OnItemClickListener {
        void onItemClick(PuzzleLayout puzzleLayout, int themeId);
    }

    public PuzzleAdapter(List<PuzzleLayout> layouts, OnItemClickListener listener) {
        this.layouts = layouts;
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public PuzzleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int size = Math.round(64 * parent.getResources().getDisplayMetrics().density);
        LayoutPlanView view = new LayoutPlanView(parent.getContext());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(size / 8, size / 8, size / 8, size / 8);
        view.setLayoutParams(params);
        return new PuzzleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PuzzleViewHolder holder, int position) {
        PuzzleLayout layout = layouts.get(position);
        LayoutPlanView view = (LayoutPlanView) holder.itemView;
        view.layout = layout;
        view.selected = position == selectedIndex;
        view.invalidate();
        holder.itemView.setOnClickListener(new PuzzleLayoutItemClickListener(this, layout, position));
    }

    @Override
    public int getItemCount() {
        return layouts.size();
    }

    public static class PuzzleViewHolder extends RecyclerView.ViewHolder {
        public PuzzleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** Draws the areas of a layout; the selected one in the accent colour. */
    static class LayoutPlanView extends View {
        PuzzleLayout layout;
        boolean selected;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        LayoutPlanView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.WHITE);
            if (layout == null) {
                return;
            }
            paint.setColor(selected ? Color.parseColor("#FF4081") : Color.GRAY);
            float w = getWidth(), h = getHeight(), gap = 3f;
            for (int i = 0; i < layout.getAreaCount(); i++) {
                RectF f = layout.getArea(i);
                canvas.drawRect(f.left * w + gap, f.top * h + gap, f.right * w - gap, f.bottom * h - gap, paint);
            }
        }
    }
}
