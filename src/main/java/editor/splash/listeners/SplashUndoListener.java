/*
 * Click handler that forwards an undo click to the splashView of the SplashDialog it was built
 * with.
 */
package editor.splash.listeners;

import android.view.View;

import com.soldara.mansuit.editor.features.splash.SplashDialog;

/**
 * Pairs with SplashRedoListener, which calls redo on the same view.
 */
public final class SplashUndoListener implements View.OnClickListener {
    public final SplashDialog dialog;

    public SplashUndoListener(SplashDialog splashDialog) {
        this.dialog = splashDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.splashView.undo();
    }
}
