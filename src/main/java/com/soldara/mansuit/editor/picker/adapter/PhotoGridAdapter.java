/*
 * The grid shows the photos of one directory, chosen by index into a list shared with its owner.
 * When the camera is enabled and the first directory is shown, a camera cell takes position 0 and
 * every photo moves down one position. The chosen Photo objects are kept here. Click handling is
 * delegated to listeners that receive this adapter, and to the public onItemCheckListener and
 * onCameraClickListener.
 */
package com.soldara.mansuit.editor.picker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.picker.grid.PhotoGridCameraClickListener;
import app.picker.grid.PhotoItemClickListener;

import com.bumptech.glide.Glide;
import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.picker.entity.Photo;
import com.soldara.mansuit.editor.picker.entity.PhotoDirectory;
import com.soldara.mansuit.editor.picker.event.OnItemCheckListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Grid of the photos of the current folder, with an optional camera cell first. */
public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder> {
    public static final int ITEM_TYPE_CAMERA = 100;
    public static final int ITEM_TYPE_PHOTO = 101;

    private final Context context;
    private final List<PhotoDirectory> directories;
    /**
     * isSelected relies on Photo's equals through contains.
     */
    private final List<Photo> selectedPhotos = new ArrayList<>();
    private final boolean showCamera;
    /**
     * Index 0 is the only directory that can show the camera cell.
     */
    private int currentDirectoryIndex = 0;
    public OnItemCheckListener onItemCheckListener;
    public View.OnClickListener onCameraClickListener;

    public PhotoGridAdapter(Context context, List<PhotoDirectory> directories, boolean showCamera) {
        this.context = context;
        this.directories = directories;
        this.showCamera = showCamera;
    }

    private boolean cameraShown() {
        return showCamera && currentDirectoryIndex == 0;
    }

    public List<Photo> getCurrentPhotos() {
        // An index past the end, for example while the directory list is still empty, gives an
        // empty list. The grid then shows at most the camera cell.
        if (currentDirectoryIndex >= directories.size()) {
            return new ArrayList<>();
        }
        return directories.get(currentDirectoryIndex).getPhotos();
    }

    /**
     * Does not notify the RecyclerView; the caller must refresh it after switching directory.
     */
    public void setCurrentDirectoryIndex(int index) {
        currentDirectoryIndex = index;
    }

    public List<Photo> getSelectedPhotos() {
        return selectedPhotos;
    }

    public boolean isSelected(Photo photo) {
        return selectedPhotos.contains(photo);
    }

    @Override
    public int getItemViewType(int position) {
        return cameraShown() && position == 0 ? ITEM_TYPE_CAMERA : ITEM_TYPE_PHOTO;
    }

    @Override
    public int getItemCount() {
        // Example: 5 photos in directory 0 with the camera give 6 items; the same 5 photos in
        // directory 2 give 5.
        return getCurrentPhotos().size() + (cameraShown() ? 1 : 0);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.picker_item_photo, parent, false);
        PhotoViewHolder holder = new PhotoViewHolder(view);
        // The camera cell is set up once, when it is created. RecyclerView recycles holders per
        // view type, so a camera holder never gets reused for a photo.
        if (viewType == ITEM_TYPE_CAMERA) {
            holder.cameraLabel.setVisibility(View.VISIBLE);
            holder.photo.setVisibility(View.GONE);
            view.setOnClickListener(new PhotoGridCameraClickListener(this));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        // The camera cell has nothing to bind.
        if (getItemViewType(position) == ITEM_TYPE_CAMERA) {
            return;
        }
        // Removes the camera offset: with the camera shown, position 3 is photo 2.
        Photo photo = getCurrentPhotos().get(cameraShown() ? position - 1 : position);
        Glide.with(context).load(new File(photo.getPath())).centerCrop()
                .placeholder(R.drawable.placeholder).into(holder.photo);
        // A new listener each bind ties the click to this holder and the photo now shown in it.
        holder.itemView.setOnClickListener(new PhotoItemClickListener(this, holder, photo));
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public final ImageView photo;
        public final View cameraLabel;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.iv_photo);
            cameraLabel = itemView.findViewById(R.id.tv_camera);
        }
    }
}
