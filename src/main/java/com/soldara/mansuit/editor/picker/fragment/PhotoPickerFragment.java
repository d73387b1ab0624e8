/*
 * Runs the picker screen. onCreate builds the grid and folder adapters over one shared directories
 * list and starts the background MediaStore query, and onCreateView wires the grid, the folder bar
 * and the popup. When folders arrive, onPhotoDirsLoaded refills that list in place, then refreshes
 * both adapters and the popup height. openCamera starts a capture, and onActivityResult puts the
 * new photo first in the all-images folder. A granted permission request re-runs the grid's camera
 * click listener.
 */
package com.soldara.mansuit.editor.picker.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.picker.fragment.CameraPermissionClickListener;
import app.picker.fragment.DirectoryItemClickListener;
import app.picker.fragment.DirectoryToggleListener;
import app.picker.fragment.PhotosResultListener;
import app.picker.fragment.PickerCloseClickListener;
import app.picker.fragment.PopupDismissListener;

import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.picker.PhotoPicker;
import com.soldara.mansuit.editor.picker.adapter.PhotoGridAdapter;
import com.soldara.mansuit.editor.picker.adapter.PopupDirectoryListAdapter;
import com.soldara.mansuit.editor.picker.entity.Photo;
import com.soldara.mansuit.editor.picker.entity.PhotoDirectory;
import com.soldara.mansuit.editor.picker.utils.ImageCaptureManager;
import com.soldara.mansuit.editor.picker.utils.MediaStoreHelper;
import com.soldara.mansuit.editor.utils.SystemUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The photo grid with its folder chooser. */
public class PhotoPickerFragment extends Fragment {
    private static final int COLUMNS = 4;
    private static final int POPUP_MAX_ROWS = 4;
    private static final int POPUP_ROW_DP = 72;

    public ListPopupWindow listPopupWindow;
    /**
     * Shared by reference with both adapters; this class only clears and refills it, never
     * replaces it, so the adapters keep seeing the current folders.
     */
    public List<PhotoDirectory> directories = new ArrayList<>();
    public PhotoGridAdapter photoGridAdapter;
    private PopupDirectoryListAdapter listAdapter;
    private ImageCaptureManager captureManager;

    /**
     * The flag travels in the arguments Bundle, which the framework restores when it recreates the
     * fragment, so onCreate reads it from there.
     */
    public static PhotoPickerFragment newInstance(boolean showCamera) {
        PhotoPickerFragment fragment = new PhotoPickerFragment();
        Bundle args = new Bundle();
        args.putBoolean(PhotoPicker.EXTRA_SHOW_CAMERA, showCamera);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments and a missing key both mean no camera cell.
        boolean showCamera = getArguments() != null && getArguments().getBoolean(PhotoPicker.EXTRA_SHOW_CAMERA, false);
        photoGridAdapter = new PhotoGridAdapter(requireContext(), directories, showCamera);
        photoGridAdapter.onCameraClickListener = new CameraPermissionClickListener(this);
        listAdapter = new PopupDirectoryListAdapter(directories);
        captureManager = new ImageCaptureManager(requireContext());
        // The query runs on a worker thread and its result is posted back to the main thread,
        // possibly before onCreateView has built the popup.
        MediaStoreHelper.getPhotoDirs(requireContext(), new PhotosResultListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.picker_fragment, container, false);
        RecyclerView grid = root.findViewById(R.id.rv_photos);
        grid.setLayoutManager(new GridLayoutManager(requireContext(), COLUMNS));
        grid.setAdapter(photoGridAdapter);

        TextView title = root.findViewById(R.id.tv_folder);
        ImageView arrow = root.findViewById(R.id.iv_arrow);
        View folderBar = root.findViewById(R.id.ll_folder);
        folderBar.setOnClickListener(new DirectoryToggleListener(this, arrow));
        root.findViewById(R.id.tv_close).setOnClickListener(new PickerCloseClickListener(this));

        // Anchored under the folder bar and modal, so a touch outside dismisses the popup instead
        // of reaching the grid.
        listPopupWindow = new ListPopupWindow(requireActivity());
        listPopupWindow.setAnchorView(folderBar);
        listPopupWindow.setAdapter(listAdapter);
        listPopupWindow.setModal(true);
        listPopupWindow.setOnItemClickListener(new DirectoryItemClickListener(this, title));
        listPopupWindow.setOnDismissListener(new PopupDismissListener(arrow));
        return root;
    }

    /** Fits the folder popup to its rows, at most POPUP_MAX_ROWS high. */
    public void adjustHeight() {
        // The popup exists only after onCreateView, and folder results can arrive before then.
        if (listPopupWindow == null) {
            return;
        }
        // Clamped to 1..POPUP_MAX_ROWS rows, so an empty list still gets one row of height.
        // Example: 10 folders clamp to 4 rows; with 72dp converting to 144 px, the popup is 576 px
        // high.
        int rows = Math.max(1, Math.min(listAdapter.getCount(), POPUP_MAX_ROWS));
        listPopupWindow.setHeight(rows * SystemUtil.dpToPx(requireContext(), POPUP_ROW_DP));
    }

    /** Receives the folders read from MediaStore. */
    @SuppressWarnings("unchecked")
    public static void onPhotoDirsLoaded(PhotoPickerFragment fragment, List directories) {
        // Refill in place so both adapters, which hold this same list, see the new folders.
        fragment.directories.clear();
        fragment.directories.addAll(directories);
        fragment.photoGridAdapter.notifyDataSetChanged();
        fragment.listAdapter.notifyDataSetChanged();
        // adjustHeight calls requireContext, which throws once the fragment is detached, so a late
        // result only updates the data.
        if (fragment.isAdded()) {
            fragment.adjustHeight();
        }
    }

    public void openCamera() {
        try {
            // Creates the output file first; captureManager keeps its path for onActivityResult.
            Intent intent = captureManager.dispatchTakePictureIntent();
            startActivityForResult(intent, ImageCaptureManager.REQUEST_TAKE_PHOTO);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            Toast.makeText(requireContext(), "No camera available", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ImageCaptureManager.REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            // Asks the media scanner to index the new file so later MediaStore queries include it.
            captureManager.galleryAddPic();
            String path = captureManager.getCurrentPhotoPath();
            // Skipped until folders have loaded. Only the all-images folder at INDEX_ALL_PHOTOS
            // gets the photo, at the front to match newest-first order; the folder list is not
            // read again.
            if (!directories.isEmpty() && path != null) {
                directories.get(MediaStoreHelper.INDEX_ALL_PHOTOS).getPhotos().add(0, new Photo(path));
                photoGridAdapter.notifyDataSetChanged();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int result : grantResults) {
            // Any denied permission ends the handling here with no action.
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // An empty result array, as for an interrupted request, also does nothing; otherwise every
        // requested permission is held, and the grid's camera click listener runs again with the
        // root view.
        if (grantResults.length > 0) {
            photoGridAdapter.onCameraClickListener.onClick(getView());
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissed before the view goes, since the popup is anchored to the folder bar inside it.
        if (listPopupWindow != null && listPopupWindow.isShowing()) {
            listPopupWindow.dismiss();
        }
        super.onDestroyView();
    }
}
