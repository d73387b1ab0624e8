/*
 * Backs the folder list shown in a popup. Each row binds one PhotoDirectory from a list held by
 * reference, so the owner can refill that same list and call notifyDataSetChanged to show new
 * folders. Rows reuse recycled views, and each cover comes from the folder's first photo path,
 * loaded through Glide.
 */
package com.soldara.mansuit.editor.picker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.picker.entity.PhotoDirectory;

import java.io.File;
import java.util.List;

/** Rows of the folder popup: cover, name and photo count. */
public class PopupDirectoryListAdapter extends BaseAdapter {
    /**
     * The caller's list itself, not a copy; edits to it appear after notifyDataSetChanged.
     */
    private final List<PhotoDirectory> directories;

    public PopupDirectoryListAdapter(List<PhotoDirectory> directories) {
        this.directories = directories;
    }

    @Override
    public int getCount() {
        return directories.size();
    }

    @Override
    public PhotoDirectory getItem(int position) {
        return directories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids stay stable only while the list order does.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflate only when there is no recycled row. The name, count and cover below are set
        // again on every call, since a recycled row still holds another folder's values.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.picker_item_directory, parent, false);
        }
        PhotoDirectory directory = directories.get(position);
        ((TextView) view.findViewById(R.id.tv_dir_name)).setText(directory.getName());
        ((TextView) view.findViewById(R.id.tv_dir_count)).setText(String.valueOf(directory.getPhotos().size()));
        ImageView cover = view.findViewById(R.id.iv_dir_cover);
        // A folder with no photos has no cover path and shows the static placeholder without a
        // Glide load.
        if (directory.getCoverPath() != null) {
            Glide.with(parent.getContext()).load(new File(directory.getCoverPath())).centerCrop()
                    .placeholder(R.drawable.placeholder).into(cover);
        } else {
            cover.setImageResource(R.drawable.placeholder);
        }
        return view;
    }
}
