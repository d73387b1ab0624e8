/*
 * Hides the GL surface while a finger is down and brings it back when the finger lifts, so
 * whatever lies beneath it shows during the press.
 */
package app.editor.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.soldara.mansuit.editor.activities.EditImageActivity;

public final class EditImageTouchListener implements View.OnTouchListener {
    public final EditImageActivity activity;

    public EditImageTouchListener(EditImageActivity editImageActivity) {
        this.activity = editImageActivity;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        boolean consumed = true;
        int action = event.getAction();
        // DOWN must return true, or no later events of the gesture arrive.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP) {
                this.activity.mPhotoEditorView.getGLSurfaceView().setAlpha(1.0F);
                // UP returns false, so release is not reported as consumed; every other action,
                // such as MOVE, returns true.
                consumed = false;
            }
        } else {
            this.activity.mPhotoEditorView.getGLSurfaceView().setAlpha(0.0F);
        }
        return consumed;
    }
}
