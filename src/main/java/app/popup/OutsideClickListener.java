package app.popup;

import android.view.View;

public final class OutsideClickListener implements View.OnClickListener {
    public final PopupDialog popupDialog;

    public OutsideClickListener(PopupDialog popupDialog) {
        this.popupDialog = popupDialog;
    }

    @Override
    public void onClick(View view) {
        popupDialog.popupWindow.dismiss();
    }
}
