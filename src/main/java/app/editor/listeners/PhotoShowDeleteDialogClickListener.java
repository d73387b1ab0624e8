/*
 * Confirms deletion of the photo shown in MyPhotoShowingActivity before anything is removed.
 */
package app.editor.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.activities.MyPhotoShowingActivity;

/**
 * Delete button in the photo viewer. The dialog is built on activity.activity; DeleteImageListener
 * handles Yes and PhotoShowDismissListener handles No.
 */
public final class PhotoShowDeleteDialogClickListener implements View.OnClickListener {
    /**
     * Viewer activity: its activity field supplies the dialog context, and the whole activity is
     * handed to DeleteImageListener.
     */
    public final MyPhotoShowingActivity activity;

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.activity);
        builder.setMessage(R.string.collage_lib_delete_message);
        DeleteImageListener deleteImageListener = new DeleteImageListener(activity);
        builder.setPositiveButton(R.string.yes, deleteImageListener);
        builder.setNegativeButton(R.string.no, PhotoShowDismissListener.INSTANCE);
        // Cancel is off, so only Yes or No closes the dialog; the message uses the same string
        // resource as the photo list's delete dialog.
        builder.setCancelable(false);
        builder.create().show();
    }

    public PhotoShowDeleteDialogClickListener(MyPhotoShowingActivity activity) {
        this.activity = activity;
    }
}
