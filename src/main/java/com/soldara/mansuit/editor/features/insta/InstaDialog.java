/*
 * show stores the photo, its blurred copy and the save callback before the dialog appears.
 * onCreateView loads them into the image views and builds the ratio and background lists through
 * setOptions, whose taps resize the InstaFrameLayout or swap the background image. Ratio changes
 * and the border seek bar both go through applyBorder, which depends on the frame's current size.
 * getBitmapFromView renders a view at the photo's resolution, and SaveInstaView delivers a bitmap
 * on the main thread and then closes the dialog.
 */
package com.soldara.mansuit.editor.features.insta;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldara.mansuit.editor.R;

import editor.insta.listeners.InstaBackgroundTabListener;
import editor.insta.listeners.InstaBorderTabListener;
import editor.insta.listeners.InstaDismissListener;
import editor.insta.listeners.InstaRatioTabListener;

/** Fits the photo into a frame of a chosen ratio over its blurred copy or a colour, with a border. */
public class InstaDialog extends DialogFragment {
    public static final String TAG = "InstaDialog";
    /**
     * Each entry is width:height; the ratio list parses it, so "4:5" becomes 4 / 5 = 0.8.
     */
    private static final String[] RATIOS = {"1:1", "4:5", "5:4", "3:4", "4:3", "9:16", "16:9"};
    /**
     * The 0 in position 0 marks the blur option and gives its tile the default grey; the other
     * entries are solid backgrounds and tile colours.
     */
    private static final int[] COLORS = {0, Color.WHITE, Color.BLACK, 0xFFF44336, 0xFFFFEB3B, 0xFF4CAF50, 0xFF2196F3, 0xFF9C27B0};
    public View fixedRatioList;
    public View rvBackground;
    public View instagramPadding;
    public TextView ratio;
    public TextView background;
    public TextView border;
    public InstaFrameLayout wrapInstagram;
    public InstaSaveListener instaSaveListener;
    private ImageView instaBackground;
    private ImageView instaImage;
    /**
     * bitmap and blurBitmap are set only by show and are read in onCreateView and
     * getBitmapFromView.
     */
    private Bitmap bitmap;
    private Bitmap blurBitmap;
    /**
     * Last seek bar progress; starts at 0, so there is no border until the bar moves.
     */
    private int borderPercent;

    public interface InstaSaveListener {
        void instaSavedBitmap(Bitmap bitmap);
    }

    private interface OnOptionSelected {
        void onSelected(int position);
    }

    public static InstaDialog show(@NonNull AppCompatActivity activity, InstaSaveListener listener, Bitmap bitmap, Bitmap blurBitmap) {
        InstaDialog dialog = new InstaDialog();
        dialog.bitmap = bitmap;
        dialog.blurBitmap = blurBitmap;
        dialog.instaSaveListener = listener;
        dialog.show(activity.getSupportFragmentManager(), TAG);
        return dialog;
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
        View view = inflater.inflate(R.layout.insta_layout, container, false);
        wrapInstagram = view.findViewById(R.id.wrapInstagram);
        instaBackground = view.findViewById(R.id.instaBackground);
        instaImage = view.findViewById(R.id.instaImage);
        instaImage.setImageBitmap(bitmap);
        instaBackground.setImageBitmap(blurBitmap);
        fixedRatioList = view.findViewById(R.id.fixedRatioList);
        rvBackground = view.findViewById(R.id.rvBackground);
        instagramPadding = view.findViewById(R.id.instagramPadding);
        ratio = view.findViewById(R.id.ratio);
        background = view.findViewById(R.id.background);
        border = view.findViewById(R.id.border);
        setOptions((RecyclerView) fixedRatioList, RATIOS, null, position -> {
            String[] parts = RATIOS[position].split(":");
            wrapInstagram.setRatio(Float.parseFloat(parts[0]) / Float.parseFloat(parts[1]));
            // The border is recomputed through post instead of at once, since right after setRatio
            // the frame still reports its old size.
            wrapInstagram.post(this::applyBorder);
        });
        String[] backgrounds = new String[COLORS.length];
        backgrounds[0] = getString(R.string.features_blur);
        // Colour tiles get empty labels, so they show only their colour, plus a check mark when
        // selected.
        for (int i = 1; i < COLORS.length; i++) backgrounds[i] = "";
        setOptions((RecyclerView) rvBackground, backgrounds, COLORS, position -> {
            if (position == 0) {
                // Position 0 restores the blurred copy; the others replace it with a flat colour.
                instaBackground.setImageBitmap(blurBitmap);
            } else {
                instaBackground.setImageDrawable(new ColorDrawable(COLORS[position]));
            }
        });
        ((SeekBar) view.findViewById(R.id.paddingSeek)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Kept so that later recomputations, after a ratio change or before rendering, use
                // the same percentage.
                borderPercent = progress;
                applyBorder();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        ratio.setOnClickListener(new InstaRatioTabListener(this));
        background.setOnClickListener(new InstaBackgroundTabListener(this));
        border.setOnClickListener(new InstaBorderTabListener(this));
        view.findViewById(R.id.imgCloseInsta).setOnClickListener(new InstaDismissListener(this));
        view.findViewById(R.id.imgSaveInsta).setOnClickListener(new editor.insta.listeners.InstaSaveListener(this));
        return view;
    }

    /** The border is a share (0..25 %) of the frame's shorter side around the photo. */
    private void applyBorder() {
        // Multiplying before dividing keeps integer precision: a 1080 x 1350 frame at progress 40
        // gives 1080 * 40 / 400 = 108 pixels on each side.
        int padding = Math.min(wrapInstagram.getWidth(), wrapInstagram.getHeight()) * borderPercent / 400;
        instaImage.setPadding(padding, padding, padding, padding);
    }

    /** Draws the view into a bitmap whose longer side matches the photo's, laying it out first if it never was. */
    public Bitmap getBitmapFromView(View view) {
        // A view that was never laid out has zero size; it is measured here with width set to the
        // photo's longer side and height capped at the same.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            int width = Math.max(bitmap.getWidth(), bitmap.getHeight());
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            // The padding depends on the frame's size, so it is set after the first layout, and a
            // second layout applies it.
            applyBorder();
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // Makes the output's longer side equal the photo's: a 3000 x 2000 photo and a 1080 x 1080
        // view give about 2.78 and a 3000 x 3000 bitmap.
        float scale = Math.max(bitmap.getWidth(), bitmap.getHeight()) / (float) Math.max(view.getWidth(), view.getHeight());
        Bitmap result = Bitmap.createBitmap(Math.round(view.getWidth() * scale), Math.round(view.getHeight() * scale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Scaling the canvas draws the view at output size without laying it out again.
        canvas.scale(scale, scale);
        view.draw(canvas);
        return result;
    }

    private void setOptions(RecyclerView list, String[] labels, int[] colors, OnOptionSelected listener) {
        list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // Per-list selection starting at 0, so the first option is highlighted before any tap
            // even though the listener has not been called for it.
            private int selected;

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView item = new TextView(parent.getContext());
                // Sizes are raw pixels: 120 wide, the list's full height, 8 pixel margins.
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(120, ViewGroup.LayoutParams.MATCH_PARENT);
                params.setMargins(8, 8, 8, 8);
                item.setLayoutParams(params);
                item.setGravity(Gravity.CENTER);
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView item = (TextView) holder.itemView;
                // A tile with an empty label shows a check mark only when selected; labelled tiles
                // always show their text.
                item.setText(position == selected && labels[position].isEmpty() ? "\u2713" : labels[position]);
                item.setTextColor(position == selected ? 0xFFFF9800 : Color.WHITE);
                item.setBackgroundColor(colors != null && colors[position] != 0 ? colors[position] : 0xFF333333);
                item.setOnClickListener(v -> {
                    // Reads the position at tap time instead of the bound one, so the index stays
                    // right if rows have moved.
                    selected = holder.getAdapterPosition();
                    listener.onSelected(selected);
                    // Rebinds every tile so the previous selection loses its highlight.
                    notifyDataSetChanged();
                });
            }

            @Override
            public int getItemCount() {
                return labels.length;
            }
        });
    }

    public class SaveInstaView extends AsyncTask<Bitmap, Bitmap, Bitmap> {
        @Override
        protected Bitmap doInBackground(Bitmap... bitmaps) {
            // Returns the first given bitmap unchanged.
            return bitmaps[0];
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Runs on the main thread; the callback receives the bitmap before the dialog is
            // dismissed.
            instaSaveListener.instaSavedBitmap(result);
            dismiss();
        }
    }
}
