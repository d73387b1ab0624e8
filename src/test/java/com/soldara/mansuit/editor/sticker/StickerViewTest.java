/*
 * Exercises StickerView hit testing and its corner icons on a 400 x 400 view that holds one 100 x
 * 50 bitmap sticker. The operation listener's callbacks are turned into strings in the events
 * list. Each test then checks that a named callback fired, together with the sticker's mapped
 * points and flags. Mapped bound points come in x, y pairs in view coordinates: left-top,
 * right-top, left-bottom and so on.
 */
package com.soldara.mansuit.editor.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.soldara.mansuit.editor.features.addtext.AddTextProperties;
import com.soldara.mansuit.editor.sticker.event.AlignHorizontallyEvent;
import com.soldara.mansuit.editor.sticker.event.DeleteIconEvent;
import com.soldara.mansuit.editor.sticker.event.EditTextIconEvent;
import com.soldara.mansuit.editor.sticker.event.FlipHorizontallyEvent;
import com.soldara.mansuit.editor.sticker.event.ZoomIconEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Selecting stickers by touch and the corner icons, on the view the editor extends. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerViewTest {
    private StickerView view;
    /**
     * Names of listener callbacks in call order, with " text" appended when the sticker is a
     * TextSticker.
     */
    private final List<String> events = new ArrayList<>();
    private Sticker sticker;

    @Before
    public void setUp() {
        view = new StickerView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        // As the taps below show, gravity 0 is the left-top corner, 1 right-top, 2 left-bottom and
        // 3 right-bottom. FLIP and EDIT share the right-top corner, and the tests expect FLIP on
        // the image sticker and EDIT on the text one.
        view.setIcons(Arrays.asList(icon(0, "REMOVE", new DeleteIconEvent()), icon(3, "ZOOM", new ZoomIconEvent()),
                icon(1, "FLIP", new FlipHorizontallyEvent()), icon(1, "EDIT", new EditTextIconEvent()),
                icon(2, "ALIGN_HORIZONTALLY", new AlignHorizontallyEvent())));
        // A dynamic proxy implements every listener method at once. equals, hashCode and toString
        // go to the events list so the proxy acts as an ordinary object, and calls whose first
        // argument is not a sticker are not recorded.
        view.setOnStickerOperationListener((StickerView.OnStickerOperationListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{StickerView.OnStickerOperationListener.class}, (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(events, args);
                    }
                    if (args != null && args[0] instanceof Sticker) {
                        events.add(method.getName() + (args[0] instanceof TextSticker ? " text" : ""));
                    } else if (args == null) {
                        events.add(method.getName());
                    }
                    return null;
                }));
        Bitmap bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        sticker = new DrawableSticker(new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap));
        view.addSticker(sticker); // fitted to half the view: 200 x 100, centred
    }

    private static BitmapStickerIcon icon(int gravity, String tag, StickerIconEvent event) {
        BitmapStickerIcon icon = new BitmapStickerIcon(new ColorDrawable(Color.RED), gravity, tag);
        icon.setIconEvent(event);
        return icon;
    }

    /**
     * Goes through dispatchTouchEvent, the path a real touch takes, rather than calling
     * onTouchEvent directly.
     */
    private void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Down and up at the same point with the same clock; two such taps in a row are reported as a
     * double tap below.
     */
    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void hitTestingFollowsTheStickersPlaceAndTurn() {
        assertTrue(events.toString(), events.contains("onStickerAdded"));
        // The fitted sticker spans x 100..300 and y 150..250, so its left-top corner maps to (100,
        // 150).
        float[] p = sticker.getMappedBoundPoints();
        assertEquals(100, p[0], 0.5f);
        assertEquals(150, p[1], 0.5f);
        assertTrue(sticker.contains(290, 240));
        assertFalse(sticker.contains(310, 200));
        sticker.getMatrix().postRotate(90, 200, 200); // now 100 wide, 200 high
        // Turned about the view centre it spans x 150..250 and y 100..300, so (200, 290) is now
        // inside and (290, 200) outside.
        assertTrue(sticker.contains(200, 290));
        assertFalse(sticker.contains(290, 200));

        // A tap at (20, 20) misses the sticker and clears the selection; the next two taps inside
        // select it and then count as a double tap.
        tap(20, 20);
        assertTrue(events.toString(), events.contains("onStickerTouchOutside"));
        assertNull(view.getCurrentSticker());
        tap(200, 280);
        assertSame(sticker, view.getCurrentSticker());
        assertTrue(events.toString(), events.contains("onStickerClicked"));
        tap(200, 280);
        assertTrue(events.toString(), events.contains("onStickerDoubleTapped"));

        sticker.setShow(false); // hidden stickers are not hit
        tap(200, 200);
        assertNull(view.getCurrentSticker());
        // The hidden sticker stays the last handled one, which is the sticker
        // showLastHandlingSticker makes visible again.
        assertSame(sticker, view.getLastHandlingSticker());
        view.showLastHandlingSticker();
        assertTrue(sticker.isShow());

        touch(MotionEvent.ACTION_DOWN, 200, 200); // drag moves it
        touch(MotionEvent.ACTION_MOVE, 240, 230);
        touch(MotionEvent.ACTION_UP, 240, 230);
        // The finger moved by (40, 30), so the centre goes from (200, 200) to (240, 230).
        PointF c = sticker.getMappedCenterPoint();
        assertEquals(240, c.x, 0.5f);
        assertEquals(230, c.y, 0.5f);
        assertTrue(events.toString(), events.contains("onStickerDragFinished"));
    }

    @Test
    public void cornerIconsFlipZoomAlignEditAndDelete() {
        // The first tap selects the sticker so its icons can be hit; (300, 150) is its right-top
        // corner, and the flip happens in place with centre x still 200.
        tap(200, 200);
        tap(300, 150); // right-top: FLIP on an image sticker
        assertTrue(sticker.isFlippedHorizontally());
        assertTrue(events.toString(), events.contains("onStickerFlipped"));
        assertEquals(200, sticker.getMappedCenterPoint().x, 0.5f);

        touch(MotionEvent.ACTION_DOWN, 300, 250); // right-bottom: ZOOM, dragged twice as far and a quarter turn
        touch(MotionEvent.ACTION_MOVE, 100, 400);
        touch(MotionEvent.ACTION_UP, 100, 400);
        // Relative to the centre (200, 200) the finger goes from (100, 50) to (-100, 200). The
        // length grows from 111.8 to 223.6 and the angle from 26.6 to 116.6 degrees, so the 200 px
        // top edge becomes 400 px and runs vertically.
        float[] p = sticker.getMappedBoundPoints();
        assertEquals(400, Math.hypot(p[2] - p[0], p[3] - p[1]), 1);
        assertEquals(p[0], p[2], 1); // the top edge now runs down
        assertTrue(events.toString(), events.contains("onStickerZoomFinished"));

        // Shifting the sticker left by 150 puts its centre at x 50; the align icon at its
        // left-bottom corner moves it back to the middle of the 400 px view.
        sticker.getMatrix().postTranslate(-150, 0);
        p = sticker.getMappedBoundPoints();
        tap(p[4], p[5]); // left-bottom: ALIGN_HORIZONTALLY
        assertEquals(200, sticker.getMappedCenterPoint().x, 0.5f);

        AddTextProperties properties = new AddTextProperties();
        properties.setText("Hello");
        // The text sticker is added last and is the one whose corners the next taps hit; EDIT
        // reports through onStickerDoubleTapped and REMOVE through onStickerDeleted.
        TextSticker text = new TextSticker(RuntimeEnvironment.getApplication(), properties);
        view.addSticker(text);
        p = text.getMappedBoundPoints();
        tap(p[2], p[3]); // right-top of a text: EDIT
        assertTrue(events.toString(), events.contains("onStickerDoubleTapped text"));
        tap(p[0], p[1]); // left-top: REMOVE
        assertTrue(events.toString(), events.contains("onStickerDeleted text"));
        // Only the image sticker remains, and nothing is selected after the delete.
        assertEquals(Arrays.asList(sticker), view.getStickers());
        assertNull(view.getCurrentSticker());

        // A locked view ignores taps, so even a hit inside the sticker selects nothing.
        view.setLocked(true);
        tap(200, 200);
        assertNull(view.getCurrentSticker());
    }
}
