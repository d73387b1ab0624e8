/*
 * Shows a bitmap in a full-screen dialog with a crop view, then crops it off the main thread and
 * returns the result. show stores the bitmap and callback on the new fragment before it is
 * displayed; onCreateView loads that bitmap and wires the rotate, save and close buttons to their
 * listeners, and OnSaveCrop performs the save.
 */
package com.soldara.mansuit.editor.features.crop;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.isseiaoki.simplecropview.CropImageView;
import com.soldara.mansuit.editor.R;

import app.crop.listeners.CropDismissClickListener;
import app.crop.listeners.CropRotateClickListener;
import app.crop.listeners.CropSaveClickListener;

/** Full-screen crop tool: free crop frame and 90° rotation; save hands the cropped bitmap back. */
public class CropDialogFragment extends DialogFragment {
    public static final String TAG = "CropDialogFragment";
    /**
     * Public so the button listeners, which receive only this fragment, can reach the crop view.
     */
    public CropImageView mCropView;
    public OnCropPhoto onCropPhoto;
    /**
     * Set only by show and read in onCreateView.
     */
    private Bitmap bitmap;

    public interface OnCropPhoto {
        void finishCrop(Bitmap bitmap);
    }

    /**
     * The fields are filled before fragment.show, because onCreateView runs afterwards and reads
     * them.
     */
    public static CropDialogFragment show(@NonNull AppCompatActivity activity, OnCropPhoto onCropPhoto, Bitmap bitmap) {
        CropDialogFragment fragment = new CropDialogFragment();
        fragment.bitmap = bitmap;
        fragment.onCropPhoto = onCropPhoto;
        fragment.show(activity.getSupportFragmentManager(), TAG);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing happens in onStart, once the dialog's window exists; without it the dialog keeps
        // its default wrapped size and background.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.crop_layout, container, false);
        mCropView = view.findViewById(R.id.crop_view);
        mCropView.setImageBitmap(bitmap);
        view.findViewById(R.id.rotate).setOnClickListener(new CropRotateClickListener(this));
        view.findViewById(R.id.saveCrop).setOnClickListener(new CropSaveClickListener(this));
        view.findViewById(R.id.closeCrop).setOnClickListener(new CropDismissClickListener(this));
        return view;
    }

    public class OnSaveCrop extends AsyncTask<Void, Bitmap, Bitmap> {
        @Override
        protected Bitmap doInBackground(Void... voids) {
            // Cropping runs on a background thread so a large bitmap does not hold up the UI.
            return mCropView.getCroppedBitmap();
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Runs on the main thread; the callback receives the bitmap before the dialog closes.
            onCropPhoto.finishCrop(result);
            dismiss();
        }
    }
}
