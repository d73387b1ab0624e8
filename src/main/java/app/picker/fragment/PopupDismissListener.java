/*
 * Resets the arrow icon to arrow_up whenever the popup it is registered on is dismissed, however
 * the dismissal happens, keeping the icon in step.
 */
package app.picker.fragment;

import android.widget.ImageView;
import android.widget.PopupWindow;

import com.soldara.mansuit.editor.R;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {

    public final ImageView arrowView;

    public PopupDismissListener(ImageView arrowView) {
        this.arrowView = arrowView;
    }

    @Override
    public final void onDismiss() {
        this.arrowView.setImageResource(R.drawable.arrow_up);
    }

}
