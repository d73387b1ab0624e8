/*
 * Asks the user to confirm an album deletion before anything is removed. A click builds a dialog
 * on the adapter's activity, passes Yes to an AlbumDeleteConfirmListener with the same adapter and
 * position, and passes No to the shared AlbumDismissListener instance.
 */
package app.editor.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.soldara.mansuit.editor.activities.Creation_Activity;

import java.util.Objects;

public final class AlbumDeleteDialogListener implements View.OnClickListener {
    public final Creation_Activity.MyAlbumAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        Creation_Activity.MyAlbumAdapter adapter = this.adapter;
        int position = this.position;
        Objects.requireNonNull(adapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
        builder.setMessage("Are you sure want to delete this album?");
        builder.setPositiveButton("Yes", new AlbumDeleteConfirmListener(adapter, position));
        builder.setNegativeButton("No", AlbumDismissListener.INSTANCE);
        // With cancel turned off, back presses and outside taps do not close the dialog; only Yes
        // or No do.
        builder.setCancelable(false);
        builder.show();
    }

    public AlbumDeleteDialogListener(Creation_Activity.MyAlbumAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
