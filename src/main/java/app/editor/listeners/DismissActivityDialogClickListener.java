/*
 * Dialog button handler that only dismisses the dialog and ignores the button index. It keeps no
 * state, so the one static instance serves every dialog.
 */
package app.editor.listeners;

import android.content.DialogInterface;

public final class DismissActivityDialogClickListener implements DialogInterface.OnClickListener {
    public static final DismissActivityDialogClickListener instance = new DismissActivityDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
