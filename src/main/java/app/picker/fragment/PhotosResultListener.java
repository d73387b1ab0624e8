/*
 * Receives the directory list loaded by MediaStoreHelper and forwards it to
 * PhotoPickerFragment.onPhotoDirsLoaded, together with the fragment it belongs to.
 */
package app.picker.fragment;

import com.soldara.mansuit.editor.picker.fragment.PhotoPickerFragment;
import com.soldara.mansuit.editor.picker.utils.MediaStoreHelper;

import java.util.List;

public final class PhotosResultListener implements MediaStoreHelper.PhotosResultCallback {
    public final PhotoPickerFragment fragment;

    public PhotosResultListener(PhotoPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResultCallback(List directories) {
        PhotoPickerFragment.onPhotoDirsLoaded(fragment, directories);
    }
}
