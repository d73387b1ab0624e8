/*
 * Deletes an album folder from disk after the user confirms, then updates the album list. The
 * folder path is read from adapter.list at the stored position. Each direct child is deleted, then
 * the folder itself, and the folder path is passed to callBroadCast. The entry is then removed and
 * the list refreshed, no_data appears once the list is empty, and a snackbar is shown.
 */
package app.editor.listeners;

import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.activities.Creation_Activity;

import java.io.File;
import java.util.Objects;

public final class AlbumDeleteConfirmListener implements DialogInterface.OnClickListener {
    /**
     * Adapter and position are fixed when the listener is built, and position indexes adapter.list
     * when the click arrives.
     */
    public final Creation_Activity.MyAlbumAdapter adapter;
    public final int position;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Creation_Activity.MyAlbumAdapter adapter = this.adapter;
        int position = this.position;
        Objects.requireNonNull(adapter);
        File folder = new File(adapter.list.get(position).getFolderPath());
        if (folder.exists()) {
            String[] children = folder.list();

            for (int i = 0; i < Objects.requireNonNull(children).length; i++) {
                new File(folder, children[i]).delete();
            }

            // Delete Folder
            folder.delete();
            adapter.creationActivity.callBroadCast(String.valueOf(folder));
            adapter.list.remove(position);
            adapter.notifyDataSetChanged();
        }

        // This runs even when the folder was already missing, so an empty list still shows
        // no_data.
        if (adapter.list.size() == 0) {
            adapter.creationActivity.no_data.setVisibility(View.VISIBLE);
        }
        Snackbar.make(adapter.creationActivity.findViewById(android.R.id.content),
                adapter.activity.getString(R.string.album_delete), Snackbar.LENGTH_SHORT).show();

    }

    public AlbumDeleteConfirmListener(Creation_Activity.MyAlbumAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
