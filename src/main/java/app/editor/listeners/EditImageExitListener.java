/*
 * Confirms leaving the image editor from a dialog button: clears the activity's current tool mode,
 * then finishes the activity.
 */
package app.editor.listeners;

import android.content.DialogInterface;

import com.soldara.mansuit.editor.activities.EditImageActivity;

public final class EditImageExitListener implements DialogInterface.OnClickListener {
    public final EditImageActivity activity;

    public EditImageExitListener(EditImageActivity editImageActivity) {
        this.activity = editImageActivity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.currentMode = null;
        activity.finish();
    }
}
