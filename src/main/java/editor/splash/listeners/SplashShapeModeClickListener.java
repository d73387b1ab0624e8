/*
 * Switches a SplashDialog into shape mode. It is the mirror of the draw-mode listener: it restyles
 * the tabs, sets SplashView.MODE_SHAPE, shows the rvSplashView list, and shows the shape tutorial
 * while the variant's first-shape flag is set.
 */
package editor.splash.listeners;

import android.view.View;

import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.features.splash.SplashDialog;
import com.soldara.mansuit.editor.features.splash.SplashView;
import com.soldara.mansuit.editor.utils.SharePreferenceUtil;

public final class SplashShapeModeClickListener implements View.OnClickListener {
    public final SplashDialog dialog;

    public SplashShapeModeClickListener(SplashDialog splashDialog) {
        this.dialog = splashDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.draw.setBackgroundResource(0);
        dialog.draw.setTextColor(dialog.requireContext().getColor(R.color.unselected_color));
        dialog.shape.setBackgroundResource(R.drawable.border_bottom);
        dialog.shape.setTextColor(dialog.requireContext().getColor(R.color.black));
        // Unlike the draw-mode listener, this one leaves the layer type as it is.
        dialog.splashView.setCurrentSplashMode(SplashView.MODE_SHAPE);
        // The shape list replaces the draw controls.
        dialog.drawLayout.setVisibility(View.GONE);
        dialog.rvSplashView.setVisibility(View.VISIBLE);
        dialog.splashView.refreshDrawableState();
        // The redraw follows the mode change, so the view shows shape mode right away.
        dialog.splashView.invalidate();
        // The tutorial stays enabled until SplashShapeDismissListener clears the matching flag.
        // Clicking the tab again before then shows it again.
        if (dialog.isSplashView ? SharePreferenceUtil.isFirstShapeSplash(dialog.requireContext())
                : SharePreferenceUtil.isFirstShapeBlur(dialog.requireContext())) {
            dialog.showShapeTutorial();
        }
    }
}
