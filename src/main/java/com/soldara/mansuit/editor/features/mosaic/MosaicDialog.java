package com.soldara.mansuit.editor.features.mosaic;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.soldara.mansuit.editor.R;

import editor.mosaic.listeners.MosaicDismissListener;
import editor.mosaic.listeners.MosaicRedoListener;
import editor.mosaic.listeners.MosaicSaveListener;
import editor.mosaic.listeners.MosaicUndoListener;

/** Paint a pixel mosaic (or the blurred copy) onto the photo; save hands the painted photo back. */
public class MosaicDialog extends DialogFragment {
    public static final String TAG = "MosaicDialog";
    public MosaicView mosaicView;
    public MosaicDialogListener mosaicDialogListener;
    private Bitmap bitmap;
    private Bitmap blurBitmap;
    private Bitmap mosaicBitmap;

    public interface MosaicDialogListener {
        void onSaveMosaic(Bitmap bitmap);
    }

    public static MosaicDialog show(@NonNull AppCompatActivity activity, Bitmap bitmap, Bitmap blurBitmap, MosaicDialogListener listener) {
        MosaicDialog dialog = new MosaicDialog();
        dialog.bitmap = bitmap;
        dialog.blurBitmap = blurBitmap;
        dialog.mosaicDialogListener = listener;
        dialog.show(activity.getSupportFragmentManager(), TAG);
        return dialog;
    }

    /** Pixelates the photo in square blocks of about a 40th of its longer side. */
    public static Bitmap getMosaicBitmap(Bitmap source) {
        int block = Math.max(2, Math.max(source.getWidth(), source.getHeight()) / 40);
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / block), Math.max(1, source.getHeight() / block), true);
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mosaic_layout, container, false);
        mosaicView = view.findViewById(R.id.mosaicView);
        mosaicBitmap = getMosaicBitmap(bitmap);
        mosaicView.setImages(bitmap, mosaicBitmap);
        TextView mosaic = view.findViewById(R.id.mosaicStyle);
        TextView blur = view.findViewById(R.id.blurStyle);
        mosaic.setOnClickListener(v -> selectStyle(mosaic, blur, mosaicBitmap));
        blur.setOnClickListener(v -> selectStyle(blur, mosaic, blurBitmap));
        selectStyle(mosaic, blur, mosaicBitmap);
        SeekBar size = view.findViewById(R.id.mosaicSize);
        mosaicView.setBrushSize(size.getProgress() + 20);
        size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mosaicView.setBrushSize(progress + 20);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        view.findViewById(R.id.imgCloseMosaic).setOnClickListener(new MosaicDismissListener(this));
        view.findViewById(R.id.undo).setOnClickListener(new MosaicUndoListener(this));
        view.findViewById(R.id.redo).setOnClickListener(new MosaicRedoListener(this));
        view.findViewById(R.id.imgSaveMosaic).setOnClickListener(new MosaicSaveListener(this));
        return view;
    }

    private void selectStyle(TextView selected, TextView other, Bitmap layer) {
        selected.setTextColor(Color.WHITE);
        other.setTextColor(getResources().getColor(R.color.unselected_color, null));
        mosaicView.setLayer(layer);
    }

    public class SaveMosaicView extends AsyncTask<Void, Bitmap, Bitmap> {
        @Override
        protected Bitmap doInBackground(Void... voids) {
            return mosaicView.getBitmap();
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            mosaicDialogListener.onSaveMosaic(result);
            dismiss();
        }
    }
}
