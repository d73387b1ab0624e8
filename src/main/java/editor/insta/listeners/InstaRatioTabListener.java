/*
 * Handles a click on the ratio tab of an InstaDialog. It follows the same pattern as the
 * background and border tab listeners: fixedRatioList is shown, the other two panels are hidden,
 * and the tab labels are restyled.
 */
package editor.insta.listeners;

import android.view.View;

import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.features.insta.InstaDialog;

public final class InstaRatioTabListener implements View.OnClickListener {
    public final InstaDialog dialog;

    public InstaRatioTabListener(InstaDialog instaDialog) {
        this.dialog = instaDialog;
    }

    @Override
    public final void onClick(View view) {
        // Exactly one of the three panels stays visible.
        dialog.fixedRatioList.setVisibility(View.VISIBLE);
        dialog.rvBackground.setVisibility(View.GONE);
        dialog.instagramPadding.setVisibility(View.GONE);
        // Black text plus the border_bottom drawable mark ratio as the active tab. The other tabs
        // get unselected_color.
        dialog.ratio.setTextColor(dialog.requireContext().getColor(R.color.black));
        dialog.ratio.setBackground(dialog.requireContext().getDrawable(R.drawable.border_bottom));
        dialog.background.setTextColor(dialog.requireContext().getColor(R.color.unselected_color));
        dialog.border.setTextColor(dialog.requireContext().getColor(R.color.unselected_color));
        // Resource id 0 strips the underline from the other two tabs, so only the active tab keeps
        // one.
        dialog.background.setBackgroundResource(0);
        dialog.border.setBackgroundResource(0);
    }
}
