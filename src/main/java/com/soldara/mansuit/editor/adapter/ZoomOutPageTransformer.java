/*
 * Scales pages by their distance from the centre and fades them in step; pages more than one width
 * away are hidden.
 */
package com.soldara.mansuit.editor.adapter;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Shrinks and fades the pages beside the one in the middle of the viewer. */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
            return;
        }
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        page.setScaleX(scale);
        page.setScaleY(scale);
        // Alpha runs from 0.5 at the minimum scale to 1 at full scale, so position 0.1 gives scale
        // 0.9 and alpha about 0.67.
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
