/*
 * Sends a click from any view to onBackPressed on the EditImageActivity given at construction, so
 * the on-screen back button takes the system back path.
 */
package app.editor.listeners;

import android.view.View;

import com.soldara.mansuit.editor.activities.EditImageActivity;

public final class EditImageBackClickListener implements View.OnClickListener {
    public final EditImageActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }

    public EditImageBackClickListener(EditImageActivity activity) {
        this.activity = activity;
    }
}
