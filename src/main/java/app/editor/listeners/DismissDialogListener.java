/*
 * Closes the given AlertDialog on click; the isShowing check makes a click after the dialog is
 * gone do nothing.
 */
package app.editor.listeners;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

public final class DismissDialogListener implements OnClickListener {
    public final AlertDialog dialog;

    public DismissDialogListener(AlertDialog alertDialog) {
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog alertDialog = this.dialog;
        if (alertDialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
