/*
 * Dialog button handler that only closes the dialog the click came from; it keeps no state, so one
 * INSTANCE serves every button of every dialog.
 */
package app.editor.listeners;

import android.content.DialogInterface;

/**
 * Shared stateless instance. It dismisses the dialog whichever button was pressed.
 */
public final class PhotoShowDismissListener implements DialogInterface.OnClickListener {
    public static final PhotoShowDismissListener INSTANCE = new PhotoShowDismissListener();

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
