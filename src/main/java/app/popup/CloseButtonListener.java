/*
 * Closes the popup by dismissing the PopupWindow stored in the PopupDialog given at construction;
 * popupWindow must already be set when the first click arrives.
 */
package app.popup;

import android.view.View;

public final class CloseButtonListener implements View.OnClickListener {
    public final PopupDialog popupDialog;

    public CloseButtonListener(PopupDialog popupDialog) {
        this.popupDialog = popupDialog;
    }

    @Override
    public void onClick(View view) {
        popupDialog.popupWindow.dismiss();
    }
}
