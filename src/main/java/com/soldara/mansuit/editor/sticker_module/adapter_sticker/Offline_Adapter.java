/*
 * Shows downloaded sticker files in a RecyclerView grid, each cell loading its file path with
 * Glide. A tap decodes the full file into the shared static Utils.Sticker_bitmap, then calls the
 * listener's getsticker(), which reads the picked sticker from that field. A file that fails to
 * decode produces no callback.
 */
package com.soldara.mansuit.editor.sticker_module.adapter_sticker;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.utils.Utils;

import java.util.ArrayList;

/**
 * Grid of the sticker files of one downloaded category; a tap hands the sticker to the listener.
 */
public class Offline_Adapter extends RecyclerView.Adapter<Offline_Adapter.ViewHolder> {
    private final Context context;
    private final Sticker_interfce listener;
    private final ArrayList<String> paths;

    public Offline_Adapter(Context context, Sticker_interfce listener, ArrayList<String> paths) {
        this.context = context;
        this.listener = listener;
        this.paths = paths;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.offline_sticker_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String path = paths.get(position);
        Glide.with(context).load(path).into(holder.image);
        holder.itemView.setOnClickListener(v -> {
            // Decoding runs on the tap, on the main thread. It replaces the previous pick even
            // when it fails, leaving null.
            Utils.Sticker_bitmap = BitmapFactory.decodeFile(path);
            if (listener != null && Utils.Sticker_bitmap != null) {
                listener.getsticker();
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            // The item layout must contain a view with id sticker_item_image, or image is null and
            // Glide has no target.
            image = itemView.findViewById(R.id.sticker_item_image);
        }
    }
}
