/*
 * Draws stickers after the layout's children and handles touches in modes. DRAG moves the selected
 * sticker, ZOOM_WITH_TWO_FINGER scales and turns it with two fingers, and ICON hands the gesture
 * to a corner icon; a DRAG that ends within the touch slop becomes CLICK. Each gesture copies the
 * sticker matrix into downMatrix at its start and rebuilds moveMatrix from it on every move, so
 * changes never pile up. handlingSticker is the selection shared by drawing, hit-testing and the
 * public edit methods, and the listener hears of each step.
 */
package com.soldara.mansuit.editor.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout that draws stickers over its children. An unlocked view lets the person select a
 * sticker, drag it, pinch it, and use the icons at the corners of the selected sticker.
 */
public class StickerView extends FrameLayout {
    /**
     * The only direction flipCurrentSticker accepts.
     */
    public static final int FLIP_HORIZONTALLY = 1;
    /**
     * Values of stickerMode, the gesture in progress.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM_WITH_TWO_FINGER = 2;
    private static final int ICON = 3;
    private static final int CLICK = 4;
    /**
     * Two taps on the same sticker less than this many milliseconds apart make a double tap.
     */
    private static final long DOUBLE_TAP_TIMEOUT = 300;

    private final List<Sticker> stickers = new ArrayList<>();
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The sticker matrix at the start of the gesture; every move applies its whole change to this
     * copy.
     */
    private final Matrix downMatrix = new Matrix();
    /**
     * Scratch matrix rebuilt from downMatrix on each move, then copied into the sticker.
     */
    private final Matrix moveMatrix = new Matrix();
    /**
     * Tap threshold in pixels per axis, from the platform's scaled touch slop.
     */
    private final int touchSlop;
    /**
     * Pivot for scaling and rotation: the sticker centre for icon gestures, the finger midpoint
     * for pinches.
     */
    private PointF midPoint = new PointF();
    private BitmapStickerIcon currentIcon;
    private float downX;
    private float downY;
    /**
     * Gesture baselines: a move's scale is the current distance over oldDistance, and its rotation
     * is the current angle minus oldRotation. Starting at 1 keeps the division away from zero
     * before any gesture.
     */
    private float oldDistance = 1f;
    private float oldRotation;
    private int stickerMode = NONE;
    private Sticker handlingSticker;
    /**
     * The previous non-null selection, kept when another sticker is selected.
     */
    private Sticker lastHandlingSticker;
    /**
     * Last tapped sticker and its time, for double-tap detection.
     */
    private Sticker lastClickSticker;
    private long lastClickTime;
    /**
     * A locked view draws stickers without frame or icons and leaves touches to FrameLayout.
     */
    private boolean locked;
    /**
     * When true, drags keep the sticker centre inside the view.
     */
    private boolean constrained;
    private OnStickerOperationListener onStickerOperationListener;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setAlpha(160);
        borderPaint.setStrokeWidth(2f);
        iconPaint.setColor(Color.WHITE);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Stickers paint over the children, and the frame and icons paint over the stickers.
        drawStickers(canvas);
        drawControls(canvas);
    }

    /**
     * Every shown sticker, without the selection frame and icons.
     */
    public void drawStickers(Canvas canvas) {
        // Iterates over a copy, so changes to the list during drawing do not disturb the loop.
        for (Sticker sticker : new ArrayList<>(stickers)) {
            if (sticker.isShow()) {
                sticker.draw(canvas);
            }
        }
    }

    private void drawControls(Canvas canvas) {
        Sticker sticker = handlingSticker;
        // No frame or icons when nothing is selected, the view is locked or the sticker is hidden.
        if (sticker == null || locked || !sticker.isShow()) {
            return;
        }
        float[] p = sticker.getMappedBoundPoints();
        // The lines join left-top, right-top, right-bottom and left-bottom, closing the outline
        // even when the sticker is rotated.
        canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint);
        canvas.drawLine(p[0], p[1], p[4], p[5], borderPaint);
        canvas.drawLine(p[2], p[3], p[6], p[7], borderPaint);
        canvas.drawLine(p[6], p[7], p[4], p[5], borderPaint);
        for (BitmapStickerIcon icon : visibleIcons(sticker)) {
            icon.draw(canvas, iconPaint);
        }
    }

    /**
     * The icons the sticker offers, placed at its corners: EDIT only on text, FLIP only on images.
     */
    private List<BitmapStickerIcon> visibleIcons(Sticker sticker) {
        List<BitmapStickerIcon> shown = new ArrayList<>();
        float[] p = sticker.getMappedBoundPoints();
        boolean text = sticker instanceof TextSticker;
        for (BitmapStickerIcon icon : icons) {
            // The tags EDIT and FLIP are compared by value; icons with any other tag always show.
            if (("EDIT".equals(icon.getTag()) && !text) || ("FLIP".equals(icon.getTag()) && text)) {
                continue;
            }
            // Gravity is clamped to 0..3 and picks that corner's pair from the points array.
            // Example: gravity 3 reads p[6] and p[7], the right-bottom corner. Setting x and y
            // here is what positions the icons, so drawing and hit-testing both go through this
            // method.
            int corner = Math.max(0, Math.min(3, icon.getPosition()));
            icon.setX(p[corner * 2]);
            icon.setY(p[corner * 2 + 1]);
            shown.add(icon);
        }
        return shown;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A locked view never takes touches from its children.
        if (locked) {
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            // On a down, take the whole gesture only when it lands on an icon of the selection or
            // on a shown sticker; otherwise the children may handle it.
            return findCurrentIconTouched() != null || findHandlingSticker() != null;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // These position callbacks fire for every down, move and up, before the locked check, so a
        // locked view still reports them.
        if (onStickerOperationListener != null) {
            if (action == MotionEvent.ACTION_DOWN) {
                onStickerOperationListener.onTouchDownForBeauty(event.getX(), event.getY());
            } else if (action == MotionEvent.ACTION_MOVE) {
                onStickerOperationListener.onTouchDragForBeauty(event.getX(), event.getY());
            } else if (action == MotionEvent.ACTION_UP) {
                onStickerOperationListener.onTouchUpForBeauty(event.getX(), event.getY());
            }
        }
        if (locked) {
            return super.onTouchEvent(event);
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on a down that hits nothing means this view gets no more events
                // of that gesture.
                if (!onTouchDown(event)) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch starts only when the second finger also lands on the selected sticker;
                // its start matrix, distance, angle and midpoint become the baselines, with the
                // distance floored at 1 for the later division.
                if (handlingSticker != null && event.getPointerCount() > 1
                        && handlingSticker.contains(event.getX(1), event.getY(1))) {
                    downMatrix.set(handlingSticker.getMatrix());
                    oldDistance = Math.max(1f, distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1)));
                    oldRotation = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    midPoint = new PointF((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    stickerMode = ZOOM_WITH_TWO_FINGER;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move rebuilds the sticker matrix from the gesture baselines, then redraws.
                handleCurrentMode(event);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one finger of a pinch ends it and reports the zoom; the remaining finger
                // does not drag, because the mode is now NONE.
                if (stickerMode == ZOOM_WITH_TWO_FINGER && handlingSticker != null && onStickerOperationListener != null) {
                    onStickerOperationListener.onStickerZoomFinished(handlingSticker);
                }
                stickerMode = NONE;
                break;
            default:
                break;
        }
        return true;
    }

    private boolean onTouchDown(MotionEvent event) {
        // Every down starts as DRAG; an icon hit switches it to ICON below.
        stickerMode = DRAG;
        downX = event.getX();
        downY = event.getY();
        // Baselines for an icon gesture, taken before the selection can change: the selected
        // sticker's centre as pivot, and the finger's distance and angle from it. Example: a down
        // 50 px from the centre sets oldDistance to 50.
        if (handlingSticker != null) {
            midPoint = handlingSticker.getMappedCenterPoint();
            oldDistance = Math.max(1f, distance(midPoint.x, midPoint.y, downX, downY));
            oldRotation = rotation(midPoint.x, midPoint.y, downX, downY);
        }
        currentIcon = findCurrentIconTouched();
        // findCurrentIconTouched returns an icon only when a sticker is selected, so
        // handlingSticker is non-null in this branch. An icon hit keeps the selection; otherwise
        // the topmost sticker under the finger, or null, becomes the selection.
        if (currentIcon != null) {
            stickerMode = ICON;
            downMatrix.set(handlingSticker.getMatrix());
            currentIcon.onActionDown(this, event);
        } else {
            select(findHandlingSticker());
        }
        // Copy the matrix of whatever is now selected, so a drag starts from its current place.
        if (handlingSticker != null) {
            downMatrix.set(handlingSticker.getMatrix());
            if (onStickerOperationListener != null) {
                onStickerOperationListener.onStickerTouchedDown(handlingSticker);
            }
        }
        invalidate();
        // A down that hits neither an icon nor a sticker has cleared the selection; it reports a
        // touch outside and declines the gesture.
        if (currentIcon == null && handlingSticker == null) {
            if (onStickerOperationListener != null) {
                onStickerOperationListener.onStickerTouchOutside();
            }
            return false;
        }
        return true;
    }

    private void onTouchUp(MotionEvent event) {
        Sticker sticker = handlingSticker;
        // Icons get their up event only while the gesture stayed in ICON mode.
        if (stickerMode == ICON && currentIcon != null && sticker != null) {
            currentIcon.onActionUp(this, event);
        }
        // A DRAG whose up lies within touchSlop of the down on both axes counts as a click.
        // Example: with slop 8 and a down at (100,100), an up at (105,97) is a click and one at
        // (110,100) is not.
        if (stickerMode == DRAG && sticker != null && Math.abs(event.getX() - downX) < touchSlop
                && Math.abs(event.getY() - downY) < touchSlop) {
            stickerMode = CLICK;
            long now = SystemClock.uptimeMillis();
            // After a double tap lastClickSticker is cleared, so a third quick tap starts a new
            // pair. Example: taps at 0 and 200 ms on one sticker make a double tap; another at 350
            // ms does not.
            boolean doubleTap = lastClickSticker == sticker && now - lastClickTime < DOUBLE_TAP_TIMEOUT;
            lastClickSticker = doubleTap ? null : sticker;
            lastClickTime = now;
            if (onStickerOperationListener != null) {
                onStickerOperationListener.onStickerClicked(sticker);
                if (doubleTap) {
                    onStickerOperationListener.onStickerDoubleTapped(sticker);
                }
            }
        }
        // A click has already set the mode to CLICK, so drag finished is reported only for real
        // drags.
        if (stickerMode == DRAG && sticker != null && onStickerOperationListener != null) {
            onStickerOperationListener.onStickerDragFinished(sticker);
        }
        stickerMode = NONE;
        invalidate();
    }

    private void handleCurrentMode(MotionEvent event) {
        if (handlingSticker == null) {
            return;
        }
        if (stickerMode == DRAG) {
            // Translate by the total offset from the down point, not by the last step. Example: a
            // down at (100,100) and the finger at (130,90) move the start matrix by (30,−10).
            moveMatrix.set(downMatrix);
            moveMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
            handlingSticker.setMatrix(moveMatrix);
            if (constrained) {
                constrainSticker(handlingSticker);
            }
        } else if (stickerMode == ZOOM_WITH_TWO_FINGER && event.getPointerCount() > 1) {
            float scale = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1)) / oldDistance;
            moveMatrix.set(downMatrix);
            moveMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
            moveMatrix.postRotate(rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1)) - oldRotation, midPoint.x, midPoint.y);
            handlingSticker.setMatrix(moveMatrix);
        } else if (stickerMode == ICON && currentIcon != null) {
            currentIcon.onActionMove(this, event);
        }
    }

    /**
     * Scales and turns the selected sticker about its centre, following the finger on the icon.
     */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        // Relies on the pivot, baselines and downMatrix set by onTouchDown for this gesture,
        // measuring from the sticker centre to the finger. Example: a down 50 px from the centre
        // and a move to 100 px give a scale of 2.
        if (handlingSticker == null) {
            return;
        }
        float scale = distance(midPoint.x, midPoint.y, event.getX(), event.getY()) / oldDistance;
        moveMatrix.set(downMatrix);
        moveMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
        moveMatrix.postRotate(rotation(midPoint.x, midPoint.y, event.getX(), event.getY()) - oldRotation, midPoint.x, midPoint.y);
        handlingSticker.setMatrix(moveMatrix);
        invalidate();
    }

    public void flipCurrentSticker(int direction) {
        Sticker sticker = handlingSticker;
        if (sticker == null || direction != FLIP_HORIZONTALLY) {
            return;
        }
        // preScale mirrors in the sticker's own coordinates about its local centre, so it flips in
        // place; the flag keeps the corner order of getMappedBoundPoints in step.
        sticker.getMatrix().preScale(-1, 1, sticker.getWidth() / 2f, sticker.getHeight() / 2f);
        sticker.setFlippedHorizontally(!sticker.isFlippedHorizontally());
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerFlipped(sticker);
        }
        invalidate();
    }

    public boolean removeCurrentSticker() {
        return remove(handlingSticker);
    }

    private boolean remove(Sticker sticker) {
        // False for null or a sticker not in the list, and nothing is reported then.
        if (sticker == null || !stickers.remove(sticker)) {
            return false;
        }
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerDeleted(sticker);
        }
        // The selection is cleared only when the removed sticker was the selected one.
        if (handlingSticker == sticker) {
            handlingSticker = null;
        }
        invalidate();
        return true;
    }

    /**
     * Asks for the selected text to be edited, as a double tap does.
     */
    public void editCurrentSticker() {
        if (handlingSticker != null && onStickerOperationListener != null) {
            onStickerOperationListener.onStickerDoubleTapped(handlingSticker);
        }
    }

    public void alignCurrentStickerHorizontally() {
        if (handlingSticker != null) {
            // Moves only along x until the mapped centre sits on the view's horizontal centre.
            // Example: width 1000 and centre x 300 shift the sticker by 200.
            handlingSticker.getMatrix().postTranslate(getWidth() / 2f - handlingSticker.getMappedCenterPoint().x, 0);
            invalidate();
        }
    }

    private void constrainSticker(Sticker sticker) {
        PointF center = sticker.getMappedCenterPoint();
        // Only the centre is kept inside the view, so up to half the sticker can hang past an
        // edge. Example: width 1000 and centre x 1040 give dx −40; centre x −20 gives dx 20.
        float dx = center.x < 0 ? -center.x : center.x > getWidth() ? getWidth() - center.x : 0;
        float dy = center.y < 0 ? -center.y : center.y > getHeight() ? getHeight() - center.y : 0;
        sticker.getMatrix().postTranslate(dx, dy);
    }

    private BitmapStickerIcon findCurrentIconTouched() {
        // Icons belong to the selected sticker, so none can be touched while it is absent or
        // hidden.
        if (handlingSticker == null || !handlingSticker.isShow()) {
            return null;
        }
        for (BitmapStickerIcon icon : visibleIcons(handlingSticker)) {
            if (icon.isTouched(downX, downY)) {
                return icon;
            }
        }
        return null;
    }

    private Sticker findHandlingSticker() {
        // Searches from the end, so where stickers overlap, the one drawn last, on top, wins.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker sticker = stickers.get(i);
            if (sticker.isShow() && sticker.contains(downX, downY)) {
                return sticker;
            }
        }
        return null;
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x1 - x2, y1 - y2);
    }

    private static float rotation(float x1, float y1, float x2, float y2) {
        // Angle of the line from the first point to the second, in degrees from −180 to 180; atan2
        // keeps the quadrant right.
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    private void select(Sticker sticker) {
        // A null selection does not overwrite lastHandlingSticker, which keeps the last real one.
        if (handlingSticker != null) {
            lastHandlingSticker = handlingSticker;
        }
        handlingSticker = sticker;
    }

    /**
     * Adds the sticker centred, selects it, and tells the listener. Before the first layout it is
     * added once the view has its size.
     */
    public StickerView addSticker(@NonNull Sticker sticker) {
        // Before layout the view size is zero, so the centring below waits for a posted run.
        if (ViewCompat.isLaidOut(this)) {
            addStickerImmediately(sticker);
        } else {
            post(() -> addStickerImmediately(sticker));
        }
        return this;
    }

    private void addStickerImmediately(Sticker sticker) {
        float w = getWidth(), h = getHeight();
        // The fit scale makes the sticker exactly fill the view on its tighter side; it is 1 when
        // the view has no size.
        float fit = w > 0 && h > 0 ? Math.min(w / sticker.getWidth(), h / sticker.getHeight()) : 1f;
        // Images start at half the fit, text at 90% of it but never enlarged past 1. Example: a
        // 1000×800 view and a 500×500 sticker give fit 1.6, so an image gets 0.8 and text gets 1.
        float scale = sticker instanceof TextSticker ? Math.min(1f, 0.9f * fit) : fit / 2;
        Matrix matrix = sticker.getMatrix();
        matrix.reset();
        // Centre the sticker first, then scale about the view centre, so it stays centred.
        matrix.postTranslate((w - sticker.getWidth()) / 2, (h - sticker.getHeight()) / 2);
        matrix.postScale(scale, scale, w / 2, h / 2);
        select(sticker);
        // Added last, so it draws on top and is found first by touches.
        stickers.add(sticker);
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerAdded(sticker);
        }
        invalidate();
    }

    /**
     * Puts the sticker in the place of the selected one, with its position; given the selected
     * sticker itself, redraws it after a change.
     */
    public boolean replace(Sticker sticker) {
        if (handlingSticker == null || sticker == null) {
            return false;
        }
        if (sticker != handlingSticker) {
            Matrix matrix = new Matrix(handlingSticker.getMatrix());
            // Rescales by old size over new size so the new sticker fills the same box. Example:
            // replacing 200×100 with 400×200 prescales by 0.5 both ways.
            matrix.preScale((float) handlingSticker.getWidth() / sticker.getWidth(), (float) handlingSticker.getHeight() / sticker.getHeight());
            sticker.setMatrix(matrix);
            // The new sticker takes the old one's slot, keeping its place in the drawing order.
            stickers.set(stickers.indexOf(handlingSticker), sticker);
            handlingSticker = sticker;
        }
        invalidate();
        return true;
    }

    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    /**
     * The live list of stickers, bottom first.
     */
    public List<Sticker> getStickers() {
        return stickers;
    }

    public void setHandlingSticker(Sticker sticker) {
        select(sticker);
        invalidate();
    }

    public Sticker getLastHandlingSticker() {
        return lastHandlingSticker;
    }

    public void showLastHandlingSticker() {
        if (lastHandlingSticker != null) {
            lastHandlingSticker.setShow(true);
            invalidate();
        }
    }

    /**
     * The view as shown, stickers included, without the selection.
     */
    public Bitmap createBitmap() {
        // Clearing the selection keeps the frame and icons out of the image; the selection is not
        // restored afterwards.
        setHandlingSticker(null);
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // draw goes through dispatchDraw, so the children and stickers are included.
        draw(new Canvas(bitmap));
        return bitmap;
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        for (BitmapStickerIcon icon : icons) {
            // The radius is 14dp in pixels. Example: density 3 gives 42 px.
            icon.setIconRadius(14 * getResources().getDisplayMetrics().density);
        }
        invalidate();
    }

    public StickerView setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
        return this;
    }

    public StickerView setConstrained(boolean constrained) {
        this.constrained = constrained;
        return this;
    }

    public OnStickerOperationListener getOnStickerOperationListener() {
        return onStickerOperationListener;
    }

    public StickerView setOnStickerOperationListener(OnStickerOperationListener listener) {
        onStickerOperationListener = listener;
        return this;
    }

    public interface OnStickerOperationListener {
        void onStickerAdded(@NonNull Sticker sticker);

        void onStickerClicked(@NonNull Sticker sticker);

        void onStickerDeleted(@NonNull Sticker sticker);

        void onStickerDragFinished(@NonNull Sticker sticker);

        void onStickerTouchedDown(@NonNull Sticker sticker);

        void onStickerZoomFinished(@NonNull Sticker sticker);

        void onStickerFlipped(@NonNull Sticker sticker);

        void onStickerDoubleTapped(@NonNull Sticker sticker);

        void onStickerTouchOutside();

        /**
         * The ForBeauty calls get the raw touch position whether or not a sticker is hit.
         */
        void onTouchDownForBeauty(float x, float y);

        void onTouchDragForBeauty(float x, float y);

        void onTouchUpForBeauty(float x, float y);
    }
}
