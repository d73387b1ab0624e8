/*
 * Handles a click on the background tab of an InstaDialog. It shows the rvBackground list, hides
 * fixedRatioList and instagramPadding, and restyles the three tab labels so that only background
 * looks selected.
 */
package editor.insta.listeners;

import android.view.View;

import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.features.insta.InstaDialog;

public final class InstaBackgroundTabListener implements View.OnClickListener {
    public final InstaDialog dialog;

    public InstaBackgroundTabListener(InstaDialog instaDialog) {
        this.dialog = instaDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.fixedRatioList.setVisibility(View.GONE);
        dialog.rvBackground.setVisibility(View.VISIBLE);
        dialog.instagramPadding.setVisibility(View.GONE);
        // The selected tab gets black text and the border_bottom underline. The other two tabs go
        // back to unselected_color.
        dialog.background.setTextColor(dialog.requireContext().getColor(R.color.black));
        dialog.background.setBackground(dialog.requireContext().getDrawable(R.drawable.border_bottom));
        dialog.ratio.setTextColor(dialog.requireContext().getColor(R.color.unselected_color));
        dialog.border.setTextColor(dialog.requireContext().getColor(R.color.unselected_color));
        // A resource id of 0 removes any background, which clears the underline left by the ratio
        // or border tab.
        dialog.ratio.setBackgroundResource(0);
        dialog.border.setBackgroundResource(0);
    }
}
