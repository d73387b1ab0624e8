/*
 * Closes whichever dialog it is attached to; one shared instance is used everywhere because it
 * keeps no state.
 */
package app.editor.listeners;

import android.content.DialogInterface;

public final class CollageDismissListener implements DialogInterface.OnClickListener {
    public static final CollageDismissListener INSTANCE = new CollageDismissListener();

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
