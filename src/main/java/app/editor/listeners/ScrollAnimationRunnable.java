/*
 * Jumps the scroll view to an offset equal to its right edge, then animates scrollX to its left
 * coordinate over 3000 ms. ObjectAnimator, given a single value, starts from the current scrollX.
 */
package app.editor.listeners;

import android.animation.ObjectAnimator;
import android.widget.HorizontalScrollView;

public final class ScrollAnimationRunnable implements Runnable {
    public final HorizontalScrollView scrollView;

    public ScrollAnimationRunnable(HorizontalScrollView horizontalScrollView) {
        this.scrollView = horizontalScrollView;
    }

    public final void run() {
        this.scrollView.scrollTo(this.scrollView.getRight(), this.scrollView.getTop());
        ObjectAnimator anim = ObjectAnimator.ofInt(this.scrollView, "scrollX", new int[]{this.scrollView.getLeft()});
        anim.setDuration(3000);
        anim.start();
    }
}
