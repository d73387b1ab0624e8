/*
 * Runs when a delete is confirmed in a dialog. It deletes the file on the pager's current page,
 * broadcasts its path and removes it from the image list. It then restarts the activity with its
 * own intent and no transition animation, so the screen is rebuilt.
 */
package app.editor.listeners;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.soldara.mansuit.editor.activities.MyPhotoShowingActivity;

import java.io.File;

public final class DeleteImageListener implements OnClickListener {
    public final MyPhotoShowingActivity activity;

    public DeleteImageListener(MyPhotoShowingActivity myPhotoShowingActivity) {
        this.activity = myPhotoShowingActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.currentPosition = this.activity.vp.getCurrentItem();
        File file = new File(this.activity.images.get(this.activity.currentPosition));
        if (file.exists()) {
            file.delete();
            this.activity.callBroadCast(String.valueOf(file));
        }
        // The entry is removed even when the file was already missing, so the list still matches
        // the pages the user saw.
        this.activity.images.remove(this.activity.currentPosition);
        // The pager is told at once, as it checks its count on every layout until the activity is gone.
        this.activity.vp.getAdapter().notifyDataSetChanged();
        this.activity.finish();
        this.activity.overridePendingTransition(0, 0);
        this.activity.startActivity(this.activity.getIntent());
        this.activity.overridePendingTransition(0, 0);
    }
}
