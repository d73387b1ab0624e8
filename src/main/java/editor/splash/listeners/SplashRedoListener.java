/*
 * Click handler that forwards a redo click to the splashView of the SplashDialog it was built
 * with.
 */
package editor.splash.listeners;

import android.view.View;

import com.soldara.mansuit.editor.features.splash.SplashDialog;

/**
 * Pairs with SplashUndoListener, which calls undo on the same view.
 */
public final class SplashRedoListener implements View.OnClickListener {
    public final SplashDialog dialog;

    public SplashRedoListener(SplashDialog splashDialog) {
        this.dialog = splashDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.splashView.redo();
    }
}
