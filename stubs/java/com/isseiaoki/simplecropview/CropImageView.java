// Stand-in for SimpleCropView's CropImageView (library not served): image with a draggable free crop frame.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    public enum RotateDegrees {
        /**
         * Only a quarter turn; SimpleCropView's enum also holds 180, 270 and negative turns.
         */
        ROTATE_90D(90);
        private final int value;
        RotateDegrees(int value) { this.value = value; }
        public int getValue() { return value; }
    }

    private static final int CORNER_NONE = -1, CORNER_MOVE = 4;
    private Bitmap source;
    private final RectF frame = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private float scale = 1f, offsetX, offsetY, lastX, lastY;
    private int touched = CORNER_NONE;

    public CropImageView(Context context) { this(context, null); }

    public CropImageView(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        // The frame is reset to the whole image on every bitmap, and there is no setCropMode to
        // constrain it as SimpleCropView offers.
        if (bitmap != null) frame.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        super.setImageBitmap(bitmap);
        invalidate();
    }

    public void rotateImage(RotateDegrees degrees) {
        if (source == null) return;
        Matrix m = new Matrix();
        m.postRotate(degrees.getValue());
        setImageBitmap(Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true));
    }

    public Bitmap getCroppedBitmap() {
        if (source == null) return null;
        int l = Math.round(frame.left), t = Math.round(frame.top);
        int w = Math.max(1, Math.min(source.getWidth() - l, Math.round(frame.width())));
        int h = Math.max(1, Math.min(source.getHeight() - t, Math.round(frame.height())));
        return Bitmap.createBitmap(source, l, t, w, h);
    }

    private void computeFit() {
        if (getWidth() == 0) return;
        int w = getWidth() - getPaddingLeft() - getPaddingRight(), h = getHeight() - getPaddingTop() - getPaddingBottom();
        scale = Math.min((float) w / source.getWidth(), (float) h / source.getHeight());
        offsetX = getPaddingLeft() + (w - source.getWidth() * scale) / 2f;
        offsetY = getPaddingTop() + (h - source.getHeight() * scale) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (source == null) return;
        computeFit();
        canvas.save();
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale, scale);
        canvas.drawBitmap(source, 0, 0, paint);
        canvas.restore();
        RectF v = new RectF(offsetX + frame.left * scale, offsetY + frame.top * scale,
                offsetX + frame.right * scale, offsetY + frame.bottom * scale);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        float il = offsetX, it = offsetY, ir = offsetX + source.getWidth() * scale, ib = offsetY + source.getHeight() * scale;
        canvas.drawRect(il, it, ir, v.top, paint);
        canvas.drawRect(il, v.bottom, ir, ib, paint);
        canvas.drawRect(il, v.top, v.left, v.bottom, paint);
        canvas.drawRect(v.right, v.top, ir, v.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3f);
        canvas.drawRect(v, paint);
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(v.left + v.width() * i / 3, v.top, v.left + v.width() * i / 3, v.bottom, paint);
            canvas.drawLine(v.left, v.top + v.height() * i / 3, v.right, v.top + v.height() * i / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (source == null) return false;
        computeFit();
        float x = (event.getX() - offsetX) / scale, y = (event.getY() - offsetY) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touched = findTouched(x, y);
                lastX = x;
                lastY = y;
                return touched != CORNER_NONE;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX, dy = y - lastY;
                float min = 40f / scale;
                if (touched == CORNER_MOVE) {
                    dx = Math.max(-frame.left, Math.min(source.getWidth() - frame.right, dx));
                    dy = Math.max(-frame.top, Math.min(source.getHeight() - frame.bottom, dy));
                    frame.offset(dx, dy);
                } else if (touched != CORNER_NONE) {
                    if (touched == 0 || touched == 2) frame.left = Math.min(frame.left + dx, frame.right - min);
                    else frame.right = Math.max(frame.right + dx, frame.left + min);
                    if (touched < 2) frame.top = Math.min(frame.top + dy, frame.bottom - min);
                    else frame.bottom = Math.max(frame.bottom + dy, frame.top + min);
                    clampFrame();
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                touched = CORNER_NONE;
                return true;
        }
    }

    private int findTouched(float x, float y) {
        float slop = 48f / scale;
        float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top}, {frame.left, frame.bottom}, {frame.right, frame.bottom}};
        for (int i = 0; i < 4; i++) {
            if (Math.abs(x - corners[i][0]) < slop && Math.abs(y - corners[i][1]) < slop) return i;
        }
        return frame.contains(x, y) ? CORNER_MOVE : CORNER_NONE;
    }

    private void clampFrame() {
        frame.left = Math.max(0, frame.left);
        frame.top = Math.max(0, frame.top);
        frame.right = Math.min(source.getWidth(), frame.right);
        frame.bottom = Math.min(source.getHeight(), frame.bottom);
    }
}
