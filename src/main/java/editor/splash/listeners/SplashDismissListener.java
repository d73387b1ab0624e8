/*
 * Click handler that closes its SplashDialog by calling dismiss. It keeps no state of its own.
 */
package editor.splash.listeners;

import android.view.View;

import com.soldara.mansuit.editor.features.splash.SplashDialog;

/**
 * Holds the dialog whose dismiss method the click calls.
 */
public final class SplashDismissListener implements View.OnClickListener {
    public final SplashDialog dialog;

    public SplashDismissListener(SplashDialog splashDialog) {
        this.dialog = splashDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
