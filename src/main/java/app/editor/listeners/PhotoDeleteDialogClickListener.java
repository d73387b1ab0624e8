/*
 * Shows the confirmation dialog for deleting a photo from MyPhotosAdapter. Its message and button
 * labels come from string resources. Yes goes to a PhotoDeleteConfirmListener built with the same
 * adapter and position, and No goes to the shared DismissDialogClickListener, so that button only
 * closes the dialog.
 */
package app.editor.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.activities.MyPhotoCreationActivity;

public final class PhotoDeleteDialogClickListener implements View.OnClickListener {
    public final MyPhotoCreationActivity.MyPhotosAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        MyPhotoCreationActivity.MyPhotosAdapter adapter = this.adapter;
        int position = this.position;
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
        builder.setMessage(R.string.collage_lib_delete_message);
        PhotoDeleteConfirmListener photoDeleteConfirmListener = new PhotoDeleteConfirmListener(adapter, position);
        builder.setPositiveButton(R.string.yes, photoDeleteConfirmListener);
        DismissDialogClickListener dismissDialogClickListener = DismissDialogClickListener.instance;
        builder.setNegativeButton(R.string.no, dismissDialogClickListener);
        // With cancel turned off, only Yes or No closes the dialog, so deletion is reached only
        // through the explicit Yes button.
        builder.setCancelable(false);
        builder.create().show();
    }

    public PhotoDeleteDialogClickListener(MyPhotoCreationActivity.MyPhotosAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
