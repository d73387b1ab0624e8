/*
 * Handles a click on the border tab of an InstaDialog. It makes instagramPadding the only visible
 * panel of the three and marks border as the selected tab, while background and ratio return to
 * the unselected style.
 */
package editor.insta.listeners;

import android.view.View;

import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.features.insta.InstaDialog;

public final class InstaBorderTabListener implements View.OnClickListener {
    public final InstaDialog dialog;

    public InstaBorderTabListener(InstaDialog instaDialog) {
        this.dialog = instaDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.instagramPadding.setVisibility(View.VISIBLE);
        dialog.fixedRatioList.setVisibility(View.GONE);
        dialog.rvBackground.setVisibility(View.GONE);
        // Text colour and background are both set, so the tab switch is complete whichever tab was
        // active before.
        dialog.border.setTextColor(dialog.requireContext().getColor(R.color.black));
        dialog.border.setBackground(dialog.requireContext().getDrawable(R.drawable.border_bottom));
        dialog.background.setTextColor(dialog.requireContext().getColor(R.color.unselected_color));
        dialog.ratio.setTextColor(dialog.requireContext().getColor(R.color.unselected_color));
        // Passing 0 clears the border_bottom drawable from the other tabs, so only one underline
        // stays on screen.
        dialog.background.setBackgroundResource(0);
        dialog.ratio.setBackgroundResource(0);
    }
}
