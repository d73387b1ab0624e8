/*
 * The picking screen wires a grid fragment to a horizontal strip of chosen paths. The strip's
 * adapter is built over selectedImageList, the same list object, so both see one selection.
 * onCreate finds or adds the grid fragment and then gives its grid adapter a check listener that
 * carries this activity and the maximum count. The confirm button and the strip's remove buttons
 * also receive this activity or adapter through listeners, and they work on these public fields.
 */
package com.soldara.mansuit.editor.picker;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.picker.click.PhotoCheckListener;
import app.picker.click.PhotoPickerConfirmListener;
import app.picker.click.SelectedImageRemoveListener;

import com.bumptech.glide.Glide;
import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.picker.fragment.PhotoPickerFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Hosts the photo grid, the strip of chosen photos and the confirm button. */
public class PhotoPickerActivity extends AppCompatActivity {
    /**
     * The tag lets a recreated activity find the fragment the FragmentManager restored instead of
     * adding a second one.
     */
    private static final String TAG_FRAGMENT = "photo_picker";

    /**
     * Passed by reference to SelectedImageAdapter, so adding a path here and notifying the adapter
     * shows it in the strip.
     */
    public ArrayList<String> selectedImageList = new ArrayList<>();
    public SelectedImageAdapter selectedImageAdapter;
    public RecyclerView recyclerView;
    public PhotoPickerFragment pickerFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_activity);
        // Missing extras fall back to 9 photos and to showing the camera cell.
        int maxCount = getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, PhotoPicker.DEFAULT_MAX_COUNT);
        boolean showCamera = getIntent().getBooleanExtra(PhotoPicker.EXTRA_SHOW_CAMERA, true);

        recyclerView = findViewById(R.id.rv_selected);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selectedImageAdapter = new SelectedImageAdapter(this, selectedImageList);
        recyclerView.setAdapter(selectedImageAdapter);
        findViewById(R.id.tv_done).setOnClickListener(new PhotoPickerConfirmListener(this));

        // After recreation the restored fragment is reused and keeps its own state.
        pickerFragment = (PhotoPickerFragment) getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT);
        if (pickerFragment == null) {
            pickerFragment = PhotoPickerFragment.newInstance(showCamera);
            // commitNow runs the transaction before returning, not later, so the fragment is
            // already added when its grid adapter is used just below.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, pickerFragment, TAG_FRAGMENT)
                    .commitNow();
        }
        // Set on every creation, including when the fragment was restored, so the listener refers
        // to this activity and the current limit.
        pickerFragment.photoGridAdapter.onItemCheckListener = new PhotoCheckListener(this, maxCount);
    }

    /** The strip of chosen photos; each has a remove button. */
    public static class SelectedImageAdapter extends RecyclerView.Adapter<SelectedImageAdapter.Holder> {
        private final Context context;
        /**
         * The same list object as the activity's selectedImageList.
         */
        public final List<String> selectedImageList;

        public SelectedImageAdapter(Context context, ArrayList<String> selectedImageList) {
            this.context = context;
            this.selectedImageList = selectedImageList;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.picker_item_selected, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // Glide loads the file at the row's path, centre-cropped, with a placeholder shown
            // until it arrives.
            Glide.with(context).load(new File(selectedImageList.get(position))).centerCrop()
                    .placeholder(R.drawable.placeholder).into(holder.image);
            // Each bind attaches a new listener that carries this adapter and the row's position.
            holder.remove.setOnClickListener(new SelectedImageRemoveListener(this, position));
        }

        @Override
        public int getItemCount() {
            return selectedImageList.size();
        }

        public static class Holder extends RecyclerView.ViewHolder {
            public final ImageView image;
            public final View remove;

            public Holder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.iv_selected);
                remove = itemView.findViewById(R.id.tv_remove);
            }
        }
    }
}
