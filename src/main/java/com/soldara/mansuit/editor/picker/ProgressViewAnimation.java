/*
 * Fades a view from fully opaque to transparent over 500 ms and can notify a caller when the fade
 * ends.
 */
package com.soldara.mansuit.editor.picker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ProgressViewAnimation {
    public static void fadeOut(View view) {
        fadeOut(view, null);
    }

    /**
     * The alpha is reset to 1 first, so the fade always starts from fully visible even if the view
     * was partly faded. A null listener is allowed.
     */
    public static void fadeOut(View view, AnimListener animListener) {
        view.setAlpha(1.0f);
        view.animate().setDuration(500).setListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animator) {
                if (animListener != null) {
                    animListener.onFinish();
                }
                super.onAnimationEnd(animator);
            }
        }).alpha(0.0f);
    }

    public interface AnimListener {
        void onFinish();
    }
}
