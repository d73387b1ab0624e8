/*
 * Sends a click from any view to onBackPressed on the PhotoSuitEditorActivity given at
 * construction, matching the system back key.
 */
package app.editor.listeners;

import android.view.View;

import com.soldara.mansuit.editor.activities.PhotoSuitEditorActivity;

public final class SuitEditorBackClickListener implements View.OnClickListener {
    public final PhotoSuitEditorActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }

    public SuitEditorBackClickListener(PhotoSuitEditorActivity activity) {
        this.activity = activity;
    }
}
