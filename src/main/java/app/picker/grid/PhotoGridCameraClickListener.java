/*
 * Forwards a click on the grid's camera cell to the adapter's onCameraClickListener. The listener
 * is read at click time, so one set after binding is still used; with none set the click is
 * ignored.
 */
package app.picker.grid;

import android.view.View;

import com.soldara.mansuit.editor.picker.adapter.PhotoGridAdapter;

public final class PhotoGridCameraClickListener implements View.OnClickListener {

    public final PhotoGridAdapter adapter;

    public PhotoGridCameraClickListener(PhotoGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        View.OnClickListener cameraClickListener = adapter.onCameraClickListener;
        if (cameraClickListener != null) {
            cameraClickListener.onClick(view);
        }
    }

}
