/*
 * Closes the draw tutorial of a SplashDialog. Before closing it, it clears the first-draw flag for
 * the splash or blur variant, so SplashDrawModeClickListener stops showing the tutorial.
 */
package editor.splash.listeners;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.soldara.mansuit.editor.features.splash.SplashDialog;
import com.soldara.mansuit.editor.utils.SharePreferenceUtil;

public final class SplashFirstDrawDismissListener implements View.OnClickListener {
    public final SplashDialog dialog;
    public final AlertDialog tutorialDialog;

    public SplashFirstDrawDismissListener(SplashDialog splashDialog, AlertDialog tutorialDialog) {
        this.dialog = splashDialog;
        this.tutorialDialog = tutorialDialog;
    }

    @Override
    public final void onClick(View view) {
        boolean isSplashView = dialog.isSplashView;
        Context context = dialog.requireContext();
        // Only the flag for the current variant is cleared, so the other variant still shows its
        // own tutorial the first time.
        if (isSplashView) {
            SharePreferenceUtil.setFirstDrawSplash(context, false);
        } else {
            SharePreferenceUtil.setFirstDrawBlur(context, false);
        }
        tutorialDialog.dismiss();
    }
}
