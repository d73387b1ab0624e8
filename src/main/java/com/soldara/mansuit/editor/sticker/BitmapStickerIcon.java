/*
 * An icon is itself a drawable sticker. StickerView places it at a corner of the selected sticker
 * with setX and setY, draws it over a circle, and hit-tests it by distance. Touch events it
 * receives pass to an optional StickerIconEvent, which supplies the actual action.
 */
package com.soldara.mansuit.editor.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

/**
 * A control drawn at one corner of the selected sticker. Gravity: 0 left-top, 1 right-top,
 * 2 left-bottom, 3 right-bottom.
 */
public class BitmapStickerIcon extends DrawableSticker implements StickerIconEvent {
    private final int gravity;
    private final String tag;
    private StickerIconEvent iconEvent;
    /**
     * Default only; StickerView.setIcons overrides it with 14dp.
     */
    private float iconRadius = 30f;
    private float x;
    private float y;

    public BitmapStickerIcon(Drawable drawable, int gravity, String tag) {
        super(drawable);
        this.gravity = gravity;
        this.tag = tag;
    }

    /**
     * Draws the circle, then resets the inherited matrix so the drawable is scaled to the circle's
     * diameter and centred on (x, y). Example: radius 30 and a 24×24 drawable give a scale of 2.5,
     * a 60 px image starting at (x−30, y−30).
     */
    public void draw(Canvas canvas, Paint paint) {
        canvas.drawCircle(x, y, iconRadius, paint);
        getMatrix().reset();
        getMatrix().postScale(2 * iconRadius / getWidth(), 2 * iconRadius / getHeight());
        getMatrix().postTranslate(x - iconRadius, y - iconRadius);
        draw(canvas);
    }

    public boolean isTouched(float touchX, float touchY) {
        // Touches up to 1.2 times the radius away count, so the target is a little larger than the
        // drawn circle. Example: radius 42 accepts touches within 50.4 px.
        return Math.hypot(touchX - x, touchY - y) <= iconRadius * 1.2f;
    }

    public int getPosition() {
        return gravity;
    }

    public String getTag() {
        return tag;
    }

    public void setIconRadius(float iconRadius) {
        this.iconRadius = iconRadius;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
        // With no event set, touches on the icon do nothing.
        if (iconEvent != null) {
            iconEvent.onActionDown(stickerView, event);
        }
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionMove(stickerView, event);
        }
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionUp(stickerView, event);
        }
    }
}
