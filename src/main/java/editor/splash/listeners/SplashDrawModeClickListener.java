package editor.splash.listeners;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.features.splash.SplashDialog;
import com.soldara.mansuit.editor.utils.SharePreferenceUtil;

/**
 * Switches the splash editor to draw mode. Mode numbers and tab styling must stay consistent with
 * SplashShapeModeClickListener.
 */
public final class SplashDrawModeClickListener implements View.OnClickListener {
    public final SplashDialog dialog;

    public SplashDrawModeClickListener(SplashDialog splashDialog) {
        this.dialog = splashDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SplashDialog dialog = this.dialog;
        dialog.splashView.refreshDrawableState();
        // 1 is View.LAYER_TYPE_SOFTWARE; the view is drawn without hardware acceleration.
        dialog.splashView.setLayerType(1, null);
        dialog.shape.setBackgroundResource(0);
        TextView shape = dialog.shape;
        Context context = dialog.requireContext();
        shape.setTextColor(context.getColor(R.color.unselected_color));
        dialog.draw.setBackgroundResource(R.drawable.border_bottom);
        dialog.draw.setTextColor(dialog.requireContext().getColor(R.color.black));
        // Draw mode is 1 and shape mode is 0.
        dialog.splashView.setCurrentSplashMode(1);
        dialog.drawLayout.setVisibility(0);
        dialog.rvSplashView.setVisibility(8);
        dialog.splashView.invalidate();
        // The tutorial appears only while the first-draw flag for the current mode, splash or
        // blur, is still set. SplashFirstDrawDismissListener clears it.
        if (dialog.isSplashView ? SharePreferenceUtil.isFirstDrawSplash(dialog.requireContext())
                : SharePreferenceUtil.isFirstDrawBlur(dialog.requireContext())) {
            dialog.showDrawTutorial();
        }
    }
}
