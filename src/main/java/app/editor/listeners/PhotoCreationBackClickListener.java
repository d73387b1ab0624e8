/*
 * Sends a click from any view to onBackPressed on the MyPhotoCreationActivity given at
 * construction, matching the system back key.
 */
package app.editor.listeners;

import android.view.View;

import com.soldara.mansuit.editor.activities.MyPhotoCreationActivity;

public final class PhotoCreationBackClickListener implements View.OnClickListener {
    public final MyPhotoCreationActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }

    public PhotoCreationBackClickListener(MyPhotoCreationActivity activity) {
        this.activity = activity;
    }
}
