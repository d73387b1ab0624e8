/*
 * Wraps the fragment so the fade of its progress layout can be passed around as a Runnable and
 * done whenever it runs. lyt_progress is read at run time, not at construction.
 */
package app.quavevio.listeners;

import com.soldara.mansuit.editor.picker.ProgressViewAnimation;
import com.soldara.mansuit.editor.quavevio.BackgroundFragment;

/**
 * Fades out lyt_progress of the given BackgroundFragment.
 */
public final class BackgroundFadeOutRunnable implements Runnable {
    public final BackgroundFragment fragment;

    @Override
    public final void run() {
        ProgressViewAnimation.fadeOut(fragment.lyt_progress);
    }

    public BackgroundFadeOutRunnable(BackgroundFragment fragment) {
        this.fragment = fragment;
    }
}
