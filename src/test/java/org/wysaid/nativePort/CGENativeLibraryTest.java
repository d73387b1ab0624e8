/*
 * Feeds filter configs to CGENativeLibrary.filterImage_MultipleEffects on small flat-coloured
 * bitmaps and reads one pixel, so each expected colour can be worked out by hand. Textures for
 * blends come through the static load callback, which one test sets and tearDown clears.
 */
package org.wysaid.nativePort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** How the CPU replacement of CGE reads a filter config: effect order, curves, blends, textures, bad input. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CGENativeLibraryTest {
    @After
    public void tearDown() {
        // The callback is static, so leaving it set would feed textures to later tests and change
        // the missing-texture case.
        CGENativeLibrary.setLoadImageCallback(null, null);
    }

    private static int run(int color, String config, float intensity) {
        Bitmap bitmap = Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Pixel (4, 4) is the centre of the 9×9 image, away from the edges.
        return CGENativeLibrary.filterImage_MultipleEffects(bitmap, config, intensity).getPixel(4, 4);
    }

    private static int run(String config) {
        return run(Color.rgb(100, 150, 200), config, 1f);
    }

    @Test
    public void adjustEffectsApplyInTheirOrder() {
        assertEquals(Color.rgb(100, 150, 200), run(""));
        // brightness 0.1 adds 26 to each channel here: 100, 150, 200 become 126, 176, 226.
        assertEquals(Color.rgb(126, 176, 226), run("@adjust brightness 0.1"));
        assertEquals(Color.rgb(126, 176, 226), run("@Adjust Brightness 0.1")); // names in any case
        assertEquals(Color.rgb(98, 198, 255), run("@adjust contrast 2 @adjust brightness 0.1"));
        // Reversed order gives 123, 223, 255 against 98, 198, 255 above, so effects apply left to
        // right; blue saturates at 255 either way.
        assertEquals(Color.rgb(123, 223, 255), run("@adjust brightness 0.1 @adjust contrast 2"));
        assertEquals(Color.rgb(126, 176, 226), run("@glow 1 2 @adjust brightness 0.1")); // unknown effect skipped
        assertEquals(Color.rgb(100, 150, 200), run("@adjust brightness x")); // a bad number takes the default
        // Intensity 0.5 lands halfway: (100 + 126) / 2 = 113 on red.
        assertEquals(Color.rgb(113, 163, 213), run(Color.rgb(100, 150, 200), "@adjust brightness 0.1", 0.5f));
        int grey = run("@adjust saturation 0");
        assertEquals(Color.red(grey), Color.blue(grey));
        assertEquals(Color.rgb(100, 100, 100), run(Color.rgb(100, 100, 100), "@adjust sharpen 1", 1f));
    }

    @Test
    public void curvesPerChannelThenForAll() {
        assertEquals(Color.rgb(50, 75, 100), run("@curve RGB(0,0)(255,128)"));
        assertEquals(Color.rgb(255, 150, 200), run("@curve R(0,255)(255,255)"));
        // Red is halved twice, 100 to 50 to 25, while green and blue are halved once.
        assertEquals(Color.rgb(25, 75, 100), run("@curve R(0,0)(255,128) RGB(0,0)(255,128)"));
        // Sorted, the points run from (0,10) to (255,255), mapping green 150 to 10 + 150 × 245 /
        // 255 ≈ 154.
        assertEquals(Color.rgb(100, 154, 200), run("@curve G(255,255)(0,10)")); // points in any order
        // Input 10 lies below the first point at 20, so it takes that point's 40.
        assertEquals(Color.rgb(40, 40, 40), run(Color.rgb(10, 10, 10), "@curve RGB(20,40)(255,255)", 1f)); // flat before the first point
    }

    @Test
    public void blendsWithColoursAndTextures() {
        assertEquals(Color.rgb(100, 0, 0), run("@pixblend mul 255 0 0 1 100"));
        assertEquals(Color.rgb(100, 75, 100), run("@pixblend mul 1 0.5 0.5 1 100")); // colour given 0..1
        assertEquals(Color.rgb(100, 150, 200), run("@blend scr missing.png 100")); // no texture: skipped
        Bitmap white = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        boolean[] released = {false};
        CGENativeLibrary.setLoadImageCallback(new CGENativeLibrary.LoadImageCallback() {
            @Override
            public Bitmap loadImage(String name, Object arg) {
                return name.equals("overlay/w.png") ? white : null;
            }

            @Override
            public void loadImageOK(Bitmap bmp, Object arg) {
                released[0] = true;
            }
        }, null);
        // Screen with white gives 255, and at 50 the result lies halfway: (100 + 255) / 2 ≈ 178,
        // and 203 and 228 likewise.
        assertEquals(Color.rgb(178, 203, 228), run("@blend scr overlay/w.png 50"));
        assertTrue(released[0]);
        Bitmap plain = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        plain.eraseColor(Color.WHITE);
        Bitmap v = CGENativeLibrary.filterImage_MultipleEffects(plain, "@vignette 0.2 0.9", 1f);
        assertEquals(Color.WHITE, v.getPixel(10, 10));
        assertTrue(Color.red(v.getPixel(0, 0)) < 60);
    }
}
