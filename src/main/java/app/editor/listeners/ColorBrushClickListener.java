/*
 * Forwards a click from any view to showColorBrush on the EditImageActivity given at construction.
 */
package app.editor.listeners;

import android.view.View;

import com.soldara.mansuit.editor.activities.EditImageActivity;

public final class ColorBrushClickListener implements View.OnClickListener {
    public final EditImageActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.showColorBrush();
    }

    public ColorBrushClickListener(EditImageActivity activity) {
        this.activity = activity;
    }
}
