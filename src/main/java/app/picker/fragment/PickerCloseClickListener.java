/*
 * Closes the whole picker by finishing the fragment's host activity; requireActivity throws if the
 * fragment is no longer attached.
 */
package app.picker.fragment;

import android.view.View;

import com.soldara.mansuit.editor.picker.fragment.PhotoPickerFragment;

public final class PickerCloseClickListener implements View.OnClickListener {

    public final PhotoPickerFragment fragment;

    public PickerCloseClickListener(PhotoPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.requireActivity().finish();
    }

}
