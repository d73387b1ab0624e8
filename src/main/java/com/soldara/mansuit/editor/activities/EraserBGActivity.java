/*
 * Lets the user make parts of the shared photo transparent. onCreate copies MyUtils.bitmap into a
 * mutable editBitmap and wraps it in a Canvas. Touch strokes and the auto cut both draw into that
 * canvas with a CLEAR transfer mode. The ImageView shows the same bitmap, so an invalidate is all
 * it needs to update. The auto cut runs EraseCustom on a worker thread and returns through the
 * InterfaceAuto callbacks, which hop back to the UI thread. Done writes editBitmap back to
 * MyUtils.bitmap with RESULT_OK, while close leaves the shared bitmap untouched.
 */
package com.soldara.mansuit.editor.activities;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.suit_module.EraseCustom;
import com.soldara.mansuit.editor.suit_module.InterfaceAuto;
import com.soldara.mansuit.editor.suit_module.MyUtils;

/**
 * Erases parts of the photo (MyUtils.bitmap) by touch, or around the person with the auto cut, and
 * hands the result back through MyUtils.bitmap.
 */
public class EraserBGActivity extends AppCompatActivity implements InterfaceAuto {
    /**
     * The CLEAR mode set in onCreate makes every pixel this paint covers fully transparent instead
     * of painting a colour.
     */
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap editBitmap;
    private Canvas canvas;
    private ImageView imageView;
    private ProgressBar progressBar;
    /**
     * Brush width in screen pixels, converted to bitmap pixels on each touch in erase.
     */
    private int brushSize = 40;
    private float lastX, lastY;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eraser_bg);
        // Without a shared photo there is nothing to edit, so the screen closes at once.
        if (MyUtils.bitmap == null) {
            finish();
            return;
        }
        // The copy is mutable ARGB_8888, so it can be drawn on and can hold alpha, and edits stay
        // off the shared bitmap until Done.
        editBitmap = MyUtils.bitmap.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(editBitmap);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        // Round caps and joins give strokes round ends and corners, matching a round brush.
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        imageView = findViewById(R.id.eraser_image);
        progressBar = findViewById(R.id.eraser_progress);
        imageView.setImageBitmap(editBitmap);
        BitmapDrawable checker = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.tbg1));
        // The drawable repeats in both directions to fill the frame behind the image and shows
        // through wherever pixels have been cleared.
        checker.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        findViewById(R.id.eraser_frame).setBackground(checker);
        // Returning true from erase keeps MOVE events coming to this listener.
        imageView.setOnTouchListener((v, event) -> erase(event));
        SeekBar size = findViewById(R.id.eraser_size);
        size.setProgress(brushSize);
        size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress below 4 is raised to 4, so the brush never shrinks to nothing; a
                // progress of 0 gives 4.
                brushSize = Math.max(4, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        findViewById(R.id.eraser_close).setOnClickListener(v -> finish());
        findViewById(R.id.eraser_done).setOnClickListener(v -> {
            MyUtils.bitmap = editBitmap;
            setResult(RESULT_OK);
            finish();
        });
        findViewById(R.id.eraser_auto).setOnClickListener(v -> {
            progressBar.setVisibility(View.VISIBLE);
            // The worker gets an immutable snapshot, so strokes drawn in the meantime do not
            // change what it works on; this activity is passed for both constructor arguments.
            new Thread(new EraseCustom(this, this, editBitmap.copy(Bitmap.Config.ARGB_8888, false))).start();
        });
    }

    /** Clears a round stroke of brushSize screen pixels under the finger. */
    private boolean erase(MotionEvent event) {
        Matrix inverse = new Matrix();
        // The inverse of the image matrix maps view coordinates back to bitmap coordinates.
        imageView.getImageMatrix().invert(inverse);
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        // Scales the screen brush into bitmap units. If a 2000 pixel wide bitmap is shown 1000
        // pixels wide, the inverse scale is 2, so a brush of 40 becomes a stroke 80 pixels wide.
        erasePaint.setStrokeWidth(inverse.mapRadius(brushSize));
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // On DOWN the last point is set to the touch itself, so the line below has zero length
            // and only a dot is drawn.
            lastX = p[0];
            lastY = p[1];
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Joining the previous and current points fills the gaps between MOVE events, and the
            // extra point keeps a round dot even when the line has zero length.
            canvas.drawLine(lastX, lastY, p[0], p[1], erasePaint);
            canvas.drawPoint(p[0], p[1], erasePaint);
            lastX = p[0];
            lastY = p[1];
            imageView.invalidate();
        }
        return true;
    }

    @Override
    public void onAutoCutFailed() {
        // The callback arrives from the worker thread, so view changes are posted to the UI
        // thread.
        runOnUiThread(() -> {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, "Auto erase found no person", Toast.LENGTH_SHORT).show();
        });
    }

    /** Clears everything outside the outline of the person. */
    @Override
    public void onAutoCutOutline(Path path) {
        runOnUiThread(() -> {
            progressBar.setVisibility(View.GONE);
            Paint outside = new Paint();
            outside.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // The inverse fill type fills everything outside the path, so clearing with it keeps
            // only the outlined area; the fill type of the passed path is changed in place.
            path.setFillType(Path.FillType.INVERSE_WINDING);
            canvas.drawPath(path, outside);
            imageView.invalidate();
        });
    }
}
