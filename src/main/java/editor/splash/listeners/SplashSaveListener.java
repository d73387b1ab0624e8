/*
 * Saves the splash edit. It builds the result bitmap from splashView and the dialog's bitmap,
 * hands it to splashDialogListener, then closes the dialog.
 */
package editor.splash.listeners;

import android.view.View;

import com.soldara.mansuit.editor.features.splash.SplashDialog;

public final class SplashSaveListener implements View.OnClickListener {
    public final SplashDialog dialog;

    public SplashSaveListener(SplashDialog splashDialog) {
        this.dialog = splashDialog;
    }

    @Override
    public final void onClick(View view) {
        // The result is built and delivered before dismiss is called, while the dialog's fields
        // are still in use.
        dialog.splashDialogListener.onSaveSplash(dialog.splashView.getBitmap(dialog.bitmap));
        dialog.dismiss();
    }
}
