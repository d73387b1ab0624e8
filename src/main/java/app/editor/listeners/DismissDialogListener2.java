package app.editor.listeners;

import android.content.DialogInterface;

/**
 * Shared stateless instance. It dismisses the dialog whichever button was pressed.
 */
public final class DismissDialogListener2 implements DialogInterface.OnClickListener {
    public static final DismissDialogListener2 INSTANCE = new DismissDialogListener2();

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
