/*
 * Sizes the photo editor view inside its wrapper so the rendered image keeps its aspect ratio,
 * then makes the view visible and hides the loading indicator. It compares the height the image
 * would need at full screen width with the wrapper's height. The catch only prints the trace, so
 * showLoading(false) still runs when sizing throws.
 */
package app.editor.listeners;

import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.soldara.mansuit.editor.activities.EditImageActivity;

public final class EditImageLayoutRunnable implements Runnable {
    public final EditImageActivity activity;

    public EditImageLayoutRunnable(EditImageActivity editImageActivity) {
        this.activity = editImageActivity;
    }

    public final void run() {
        try {
            Display display = this.activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int maxW = size.x;
            int maxH = this.activity.wrapPhotoView.getHeight();
            // Read from the width and height of the render viewport.
            int imgWidth = this.activity.mPhotoEditorView.getGLSurfaceView().getRenderViewport().width;
            // Kept as a float so the ratio divisions below are done in floating point, not integer
            // arithmetic.
            float imgHeight = this.activity.mPhotoEditorView.getGLSurfaceView().getRenderViewport().height;
            RelativeLayout.LayoutParams params;
            // Example: screen width 1080 and viewport 1000x2000 need 1080*2000/1000 = 2160 px of
            // height; in a 2400 px wrapper that fits, so the view takes full width and wraps its
            // height.
            if (((int) ((((float) maxW) * imgHeight) / ((float) imgWidth))) <= maxH) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                this.activity.mPhotoEditorView.setLayoutParams(params);
            } else {
                // Continuing the example with an 1800 px wrapper: 2160 exceeds it, so the width
                // becomes 1800*1000/2000 = 900 and the height fills the parent.
                params = new RelativeLayout.LayoutParams((int) ((((float) maxH) * ((float) imgWidth)) / imgHeight), RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                this.activity.mPhotoEditorView.setLayoutParams(params);
            }
            this.activity.mPhotoEditorView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.activity.showLoading(false);
    }
}
