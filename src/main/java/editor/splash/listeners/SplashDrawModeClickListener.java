/*
 * Switches a SplashDialog into draw mode. It restyles the draw and shape tabs, sets
 * SplashView.MODE_DRAW, shows drawLayout in place of rvSplashView, and shows the draw tutorial
 * when the matching first-time flag in SharePreferenceUtil is still set.
 */
package editor.splash.listeners;

import android.view.View;

import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.features.splash.SplashDialog;
import com.soldara.mansuit.editor.features.splash.SplashView;
import com.soldara.mansuit.editor.utils.SharePreferenceUtil;

public final class SplashDrawModeClickListener implements View.OnClickListener {
    public final SplashDialog dialog;

    public SplashDrawModeClickListener(SplashDialog splashDialog) {
        this.dialog = splashDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.splashView.refreshDrawableState();
        // LAYER_TYPE_SOFTWARE makes splashView render without hardware acceleration from this
        // point on.
        dialog.splashView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        dialog.shape.setBackgroundResource(0);
        dialog.shape.setTextColor(dialog.requireContext().getColor(R.color.unselected_color));
        dialog.draw.setBackgroundResource(R.drawable.border_bottom);
        dialog.draw.setTextColor(dialog.requireContext().getColor(R.color.black));
        dialog.splashView.setCurrentSplashMode(SplashView.MODE_DRAW);
        dialog.drawLayout.setVisibility(View.VISIBLE);
        dialog.rvSplashView.setVisibility(View.GONE);
        // The view is invalidated after the mode change, so the next frame is drawn in draw mode.
        dialog.splashView.invalidate();
        // isSplashView picks the splash or the blur flag, so each variant shows its draw tutorial
        // separately. SplashFirstDrawDismissListener clears the flag when that tutorial is closed.
        if (dialog.isSplashView ? SharePreferenceUtil.isFirstDrawSplash(dialog.requireContext())
                : SharePreferenceUtil.isFirstDrawBlur(dialog.requireContext())) {
            dialog.showDrawTutorial();
        }
    }
}
