/*
 * Forwards a click to the edit activity's showColorBlurBrush and keeps no state beyond the
 * activity passed in.
 */
package app.editor.listeners;

import android.view.View;

import com.soldara.mansuit.editor.activities.EditImageActivity;

public final class ColorBlurBrushClickListener implements View.OnClickListener {
    public final EditImageActivity activity;

    public ColorBlurBrushClickListener(EditImageActivity editImageActivity) {
        this.activity = editImageActivity;
    }

    public final void onClick(View v) {
        this.activity.showColorBlurBrush();
    }
}
