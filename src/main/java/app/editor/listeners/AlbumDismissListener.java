/*
 * Closes the dialog whose button was pressed; one shared instance serves every dialog because it
 * holds no state.
 */
package app.editor.listeners;

import android.content.DialogInterface;

public final class AlbumDismissListener implements DialogInterface.OnClickListener {
    public static final AlbumDismissListener INSTANCE = new AlbumDismissListener();

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
