/*
 * A full-screen dialog that shows an effect copy and lets the original photo show through, either
 * inside a chosen shape or along painted strokes. show() stores the bitmaps and listener on a new
 * fragment before displaying it. onCreateView then hands the images to SplashView, wires the
 * brush-size bar, the shape list and the buttons, and posts the first tutorial. The button
 * listeners are each given this dialog itself. selectedShape ties the shape list to SplashView:
 * the highlighted row is the shape last set on the view.
 */
package com.soldara.mansuit.editor.features.splash;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldara.mansuit.editor.R;

import editor.splash.listeners.SplashDismissListener;
import editor.splash.listeners.SplashDrawModeClickListener;
import editor.splash.listeners.SplashFirstDrawDismissListener;
import editor.splash.listeners.SplashRedoListener;
import editor.splash.listeners.SplashSaveListener;
import editor.splash.listeners.SplashShapeDismissListener;
import editor.splash.listeners.SplashShapeModeClickListener;
import editor.splash.listeners.SplashShapeTutorialRunnable;
import editor.splash.listeners.SplashUndoListener;

/** Colour splash (rest black and white) or blur (rest blurred) through a shape or finger strokes. */
public class SplashDialog extends DialogFragment {
    /**
     * Fragment tag under which the dialog is shown.
     */
    public static final String TAG = "SplashDialog";
    /**
     * Row labels. A row's position is the index passed to createShape, so this order must match
     * its cases.
     */
    private static final String[] SHAPES = {"Circle", "Square", "Heart", "Star", "Hexagon"};
    public SplashView splashView;
    public TextView shape;
    public TextView draw;
    public View drawLayout;
    public RecyclerView rvSplashView;
    /**
     * True for colour splash and false for blur; it decides which copy show() keeps as
     * effectBitmap.
     */
    public boolean isSplashView;
    public Bitmap bitmap;
    public SplashDialogListener splashDialogListener;
    /**
     * The image shown outside the revealed areas: the black-and-white copy in splash mode, the
     * blurred one otherwise.
     */
    private Bitmap effectBitmap;
    /**
     * Row highlighted in the shape list. Its starting value 0 matches the circle that SplashView
     * starts with.
     */
    private int selectedShape;

    public interface SplashDialogListener {
        void onSaveSplash(Bitmap bitmap);
    }

    public static SplashDialog show(@NonNull AppCompatActivity activity, Bitmap bitmap, Bitmap blurBitmap, Bitmap blackWhiteBitmap,
                                    SplashDialogListener listener, boolean isSplashView) {
        SplashDialog dialog = new SplashDialog();
        // These fields are set before show() so they are in place when onCreateView runs.
        dialog.bitmap = bitmap;
        // Only one of the two effect copies is kept; the other argument is ignored.
        dialog.effectBitmap = isSplashView ? blackWhiteBitmap : blurBitmap;
        dialog.splashDialogListener = listener;
        dialog.isSplashView = isSplashView;
        dialog.show(activity.getSupportFragmentManager(), TAG);
        return dialog;
    }

    /** Shape number {@code index} of the shape list, drawn within the square -1..1. */
    public static Path createShape(int index) {
        Path path = new Path();
        switch (index) {
            case 1:
                path.addRect(-1, -1, 1, 1, Path.Direction.CW);
                break;
            case 2:
                // Heart, with its tip at the bottom since y grows downward. Two curves meet at the
                // notch (0, -0.5).
                path.moveTo(0, 1);
                path.cubicTo(-1.6f, -0.1f, -0.8f, -1.4f, 0, -0.5f);
                path.cubicTo(0.8f, -1.4f, 1.6f, -0.1f, 0, 1);
                path.close();
                break;
            case 3:
            case 4:
                // The star uses 10 points, alternating outer radius 1 and inner radius 0.45, which
                // gives five tips. The hexagon uses 6 points, all at radius 1.
                int points = index == 3 ? 10 : 6;
                for (int i = 0; i < points; i++) {
                    // Starting at -90 degrees puts the first point straight above the centre. For
                    // the star, point 1 sits at -54 degrees on the inner radius.
                    double angle = -Math.PI / 2 + i * 2 * Math.PI / points;
                    float r = index == 3 && i % 2 == 1 ? 0.45f : 1f;
                    float x = (float) (r * Math.cos(angle)), y = (float) (r * Math.sin(angle));
                    if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
                }
                path.close();
                break;
            default:
                // Index 0, and any index outside 1 to 4, gives the circle.
                path.addOval(new RectF(-1, -1, 1, 1), Path.Direction.CW);
                break;
        }
        return path;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() or its window can be null, so the layout changes only when both exist.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.splash_layout, container, false);
        splashView = view.findViewById(R.id.splashView);
        // The effect copy goes in as the base image and the original photo as the layer that shows
        // through.
        splashView.setImages(effectBitmap, bitmap);
        shape = view.findViewById(R.id.shape);
        draw = view.findViewById(R.id.draw);
        drawLayout = view.findViewById(R.id.drawLayout);
        rvSplashView = view.findViewById(R.id.rvSplashView);
        rvSplashView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rvSplashView.setAdapter(new ShapeAdapter());
        SeekBar brushSize = view.findViewById(R.id.splashBrushSize);
        // Set once up front, because the change listener fires only on later moves. Progress 0
        // gives a brush of 20, and progress 30 gives 50.
        splashView.setBrushSize(brushSize.getProgress() + 20);
        brushSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                splashView.setBrushSize(progress + 20);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        shape.setOnClickListener(new SplashShapeModeClickListener(this));
        draw.setOnClickListener(new SplashDrawModeClickListener(this));
        view.findViewById(R.id.imgCloseSplash).setOnClickListener(new SplashDismissListener(this));
        view.findViewById(R.id.undo).setOnClickListener(new SplashUndoListener(this));
        view.findViewById(R.id.redo).setOnClickListener(new SplashRedoListener(this));
        view.findViewById(R.id.imgSaveSplash).setOnClickListener(new SplashSaveListener(this));
        // Posted so the shape tutorial opens after the view is attached and laid out.
        view.post(new SplashShapeTutorialRunnable(this));
        return view;
    }

    public void showShapeTutorial() {
        AlertDialog dialog = buildTutorial(R.string.features_shape_tutorial);
        dialog.show();
        // The OK listener gets both this fragment and the tutorial dialog.
        dialog.findViewById(R.id.tutorialOk).setOnClickListener(new SplashShapeDismissListener(this, dialog));
    }

    public void showDrawTutorial() {
        AlertDialog dialog = buildTutorial(R.string.features_draw_tutorial);
        dialog.show();
        // Uses the same tutorial layout as the shape one, with the draw text and a different OK
        // listener.
        dialog.findViewById(R.id.tutorialOk).setOnClickListener(new SplashFirstDrawDismissListener(this, dialog));
    }

    private AlertDialog buildTutorial(int message) {
        // The message is a string resource id, set on the tutorial's text view.
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.splash_tutorial, null);
        ((TextView) view.findViewById(R.id.tutorialText)).setText(message);
        // Not cancelable, so back presses and outside taps leave the tutorial open.
        return new AlertDialog.Builder(requireContext()).setView(view).setCancelable(false).create();
    }

    private class ShapeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are plain text views built in code: as tall as the list and as wide as the
            // label.
            TextView item = new TextView(parent.getContext());
            item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            item.setGravity(Gravity.CENTER);
            // Padding is in raw pixels, not dp.
            item.setPadding(32, 0, 32, 0);
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView item = (TextView) holder.itemView;
            item.setText(SHAPES[position]);
            // The selected row is white and the rest are gray.
            item.setTextColor(position == selectedShape ? Color.WHITE : Color.GRAY);
            item.setOnClickListener(v -> {
                // Reads the position when tapped, because this holder may since have been bound to
                // another row.
                selectedShape = holder.getAdapterPosition();
                splashView.setShape(createShape(selectedShape));
                // Rebinds every row so the old highlight turns gray and the new one white.
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            // One row per shape label.
            return SHAPES.length;
        }
    }
}
