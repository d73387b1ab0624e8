package app.quavevio.listeners;

import com.soldara.mansuit.editor.quavevio.BackgroundFragment$1;
import com.soldara.mansuit.editor.sticker_module.ViewAnimation;

/**
 * Fades out lyt_progress on the this$0 of the given BackgroundFragment$1 instance.
 */
public final class BackgroundFadeOutRunnable implements Runnable {
    public final BackgroundFragment$1 fragment;

    @Override
    public final void run() {
        ViewAnimation.fadeOut(fragment.this$0.lyt_progress);
    }

    public BackgroundFadeOutRunnable(BackgroundFragment$1 fragment) {
        this.fragment = fragment;
    }
}
