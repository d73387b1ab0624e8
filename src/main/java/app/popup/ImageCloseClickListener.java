/*
 * Dismisses the PopupWindow held by the given PopupDialog on any click of the view it is attached
 * to; popupWindow must be set before the first click.
 */
package app.popup;

import android.view.View;

public final class ImageCloseClickListener implements View.OnClickListener {
    public final PopupDialog popupDialog;

    public ImageCloseClickListener(PopupDialog popupDialog) {
        this.popupDialog = popupDialog;
    }

    @Override
    public void onClick(View view) {
        popupDialog.popupWindow.dismiss();
    }
}
