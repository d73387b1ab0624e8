/*
 * Toggles the directory popup from the picker's title bar and flips the arrow icon to match. The
 * icon is arrow_up when the popup closes and arrow when it opens.
 */
package app.picker.fragment;

import android.view.View;
import android.widget.ImageView;

import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.picker.fragment.PhotoPickerFragment;

public final class DirectoryToggleListener implements View.OnClickListener {

    public final PhotoPickerFragment fragment;
    public final ImageView arrowView;

    public DirectoryToggleListener(PhotoPickerFragment fragment, ImageView arrowView) {
        this.fragment = fragment;
        this.arrowView = arrowView;
    }

    @Override
    public final void onClick(View v) {
        if (fragment.listPopupWindow != null && fragment.listPopupWindow.isShowing()) {
            fragment.listPopupWindow.dismiss();
            arrowView.setImageResource(R.drawable.arrow_up);
            return;
        }
        // Opening is skipped while the activity is finishing. adjustHeight runs before show so its
        // changes apply when the popup opens.
        if (!fragment.requireActivity().isFinishing()) {
            fragment.adjustHeight();
            arrowView.setImageResource(R.drawable.arrow);
            if (fragment.listPopupWindow != null) {
                fragment.listPopupWindow.show();
            }
        }
    }

}
