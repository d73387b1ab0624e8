/*
 * Confirms leaving the collage screen from a dialog button: clears the activity's current tool
 * mode, then finishes the activity.
 */
package app.editor.listeners;

import android.content.DialogInterface;

import com.soldara.mansuit.editor.activities.CollageViewActivity;

public final class CollageExitListener implements DialogInterface.OnClickListener {
    public final CollageViewActivity activity;

    public CollageExitListener(CollageViewActivity collageViewActivity) {
        this.activity = collageViewActivity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.currentMode = null;
        activity.finish();
    }
}
