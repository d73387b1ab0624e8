/*
 * Closes the shape tutorial of a SplashDialog. Before closing it, it clears the first-shape flag
 * for the splash or blur variant, so the shape tutorial is not shown again for that variant.
 */
package editor.splash.listeners;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.soldara.mansuit.editor.features.splash.SplashDialog;
import com.soldara.mansuit.editor.utils.SharePreferenceUtil;

public final class SplashShapeDismissListener implements View.OnClickListener {
    public final SplashDialog dialog;
    public final AlertDialog tutorialDialog;

    public SplashShapeDismissListener(SplashDialog splashDialog, AlertDialog tutorialDialog) {
        this.dialog = splashDialog;
        this.tutorialDialog = tutorialDialog;
    }

    @Override
    public final void onClick(View view) {
        boolean isSplashView = dialog.isSplashView;
        Context context = dialog.requireContext();
        // isSplashView selects which flag is cleared. The other variant's flag is left unchanged.
        if (isSplashView) {
            SharePreferenceUtil.setFirstShapeSplash(context, false);
        } else {
            SharePreferenceUtil.setFirstShapeBlur(context, false);
        }
        tutorialDialog.dismiss();
    }
}
