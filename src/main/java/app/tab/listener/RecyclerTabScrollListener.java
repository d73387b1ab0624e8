/*
 * Calls RecyclerTabLayout.scrollToTab for a fixed tab position on each frame of a value animation,
 * passing the current animated value through.
 */
package app.tab.listener;

import android.animation.ValueAnimator;

import com.soldara.mansuit.editor.features.sticker.adapter.RecyclerTabLayout;

public final class RecyclerTabScrollListener implements ValueAnimator.AnimatorUpdateListener {

    public final RecyclerTabLayout tabLayout;
    public final int position;

    public RecyclerTabScrollListener(RecyclerTabLayout tabLayout, int position) {
        this.tabLayout = tabLayout;
        this.position = position;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs the animator to produce Float values, as ValueAnimator.ofFloat does;
        // other value types throw ClassCastException.
        tabLayout.scrollToTab(position, (Float) animation.getAnimatedValue(), true);
    }

}
