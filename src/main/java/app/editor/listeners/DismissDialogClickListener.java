/*
 * Stateless dialog button handler that dismisses the dialog whichever button was pressed;
 * PhotoDeleteDialogClickListener uses its shared instance for No.
 */
package app.editor.listeners;

import android.content.DialogInterface;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    public static final DismissDialogClickListener instance = new DismissDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
