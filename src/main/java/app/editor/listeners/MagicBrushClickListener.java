/*
 * Forwards a click to the edit activity's showMagicBrush and keeps no state beyond the activity
 * passed in.
 */
package app.editor.listeners;

import android.view.View;

import com.soldara.mansuit.editor.activities.EditImageActivity;

public final class MagicBrushClickListener implements View.OnClickListener {
    public final EditImageActivity activity;

    public MagicBrushClickListener(EditImageActivity editImageActivity) {
        this.activity = editImageActivity;
    }

    public final void onClick(View v) {
        this.activity.showMagicBrush();
    }
}
