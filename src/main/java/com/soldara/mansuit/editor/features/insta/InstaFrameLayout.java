/*
 * Measures itself to the largest box of the set width:height ratio that fits the size its parent
 * offers; setRatio stores a new ratio and requests a fresh layout.
 */
package com.soldara.mansuit.editor.features.insta;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** A frame that keeps a width:height ratio inside the room its parent gives. */
public class InstaFrameLayout extends FrameLayout {
    private float ratio = 1f;

    public InstaFrameLayout(Context context) { this(context, null); }

    public InstaFrameLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // A box wider than the ratio shrinks: 1080 x 500 at 16:9 gives width 889; zero height
        // keeps the offered width.
        if (height == 0 || width / (float) height > ratio) {
            width = height == 0 ? width : Math.round(height * ratio);
        }
        // Height always follows width, so 1080 wide at 4:5 gives 1350.
        height = Math.round(width / ratio);
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }
}
