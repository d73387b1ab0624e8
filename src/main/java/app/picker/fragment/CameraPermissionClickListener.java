/*
 * Opens the camera from the picker only once both the camera and write-storage permission checks
 * pass; otherwise the click does nothing here.
 */
package app.picker.fragment;

import android.view.View;

import com.soldara.mansuit.editor.picker.fragment.PhotoPickerFragment;
import com.soldara.mansuit.editor.picker.utils.PermissionsUtils;

public final class CameraPermissionClickListener implements View.OnClickListener {
    public final PhotoPickerFragment fragment;

    public CameraPermissionClickListener(PhotoPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The && short-circuits, so the storage check runs only after the camera check passes.
        if (PermissionsUtils.checkCameraPermission(fragment) && PermissionsUtils.checkWriteStoragePermission(fragment)) {
            fragment.openCamera();
        }
    }
}
