/*
 * Runnable that shows the shape tutorial of a SplashDialog when the first-shape flag for its
 * splash or blur variant is still set.
 */
package editor.splash.listeners;

import com.soldara.mansuit.editor.features.splash.SplashDialog;
import com.soldara.mansuit.editor.utils.SharePreferenceUtil;

public final class SplashShapeTutorialRunnable implements Runnable {
    public final SplashDialog dialog;

    public SplashShapeTutorialRunnable(SplashDialog splashDialog) {
        this.dialog = splashDialog;
    }

    @Override
    public final void run() {
        // This is the same check as in SplashShapeModeClickListener, so running it has no effect
        // once SplashShapeDismissListener has cleared the flag.
        if (dialog.isSplashView ? SharePreferenceUtil.isFirstShapeSplash(dialog.requireContext())
                : SharePreferenceUtil.isFirstShapeBlur(dialog.requireContext())) {
            dialog.showShapeTutorial();
        }
    }
}
