/*
 * Opens the erase brush in the image editor on click by calling EditImageActivity.showEraseBrush.
 */
package app.editor.listeners;

import android.view.View;
import android.view.View.OnClickListener;

import com.soldara.mansuit.editor.activities.EditImageActivity;

public final class EraseBrushListener implements OnClickListener {
    public final EditImageActivity activity;

    public EraseBrushListener(EditImageActivity editImageActivity) {
        this.activity = editImageActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.showEraseBrush();
    }
}
