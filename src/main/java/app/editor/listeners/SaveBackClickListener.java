/*
 * Sends a click from any view to onBackPressed on the SaveAndShareActivity given at construction,
 * matching the system back key.
 */
package app.editor.listeners;

import android.view.View;

import com.soldara.mansuit.editor.activities.SaveAndShareActivity;

public final class SaveBackClickListener implements View.OnClickListener {
    public final SaveAndShareActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }

    public SaveBackClickListener(SaveAndShareActivity activity) {
        this.activity = activity;
    }
}
