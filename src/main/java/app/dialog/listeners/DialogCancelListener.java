/*
 * Stateless dialog button handler that cancels the clicked dialog whichever button is pressed; all
 * callers share a single INSTANCE.
 */
package app.dialog.listeners;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnClickListener {

    public static final DialogCancelListener INSTANCE = new DialogCancelListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
