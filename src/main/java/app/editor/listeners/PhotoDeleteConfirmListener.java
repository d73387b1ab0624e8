/*
 * Deletes one photo after the user confirms and updates the photo list. The file path comes from
 * adapter.list at the stored position. If the file exists, it is deleted and its path is passed to
 * adapter.callBroadCast. The entry is then removed and the list refreshed, no_data appears once
 * the list is empty, and a snackbar reports the deletion.
 */
package app.editor.listeners;

import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.activities.MyPhotoCreationActivity;

import java.io.File;
import java.util.Objects;

public final class PhotoDeleteConfirmListener implements DialogInterface.OnClickListener {
    public final MyPhotoCreationActivity.MyPhotosAdapter adapter;
    public final int position;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MyPhotoCreationActivity.MyPhotosAdapter adapter = this.adapter;
        int position = this.position;
        Objects.requireNonNull(adapter);
        File file = new File(adapter.list.get(position));

        if (file.exists()) {
            file.delete();
            adapter.callBroadCast(String.valueOf(file));
        }

        // The entry is removed even when the file was already missing, so the list and the screen
        // stay in step.
        adapter.list.remove(position);
        adapter.notifyDataSetChanged();


        if (adapter.list.size() == 0) {
            adapter.photoCreationActivity.no_data.setVisibility(View.VISIBLE);
        }
        Snackbar.make(adapter.photoCreationActivity.findViewById(android.R.id.content),
                adapter.activity.getString(R.string.photo_delete), Snackbar.LENGTH_SHORT).show();
    }

    public PhotoDeleteConfirmListener(MyPhotoCreationActivity.MyPhotosAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
