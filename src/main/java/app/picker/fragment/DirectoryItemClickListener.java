/*
 * Switches the photo grid to the folder picked from the directory popup. It closes the popup,
 * shows the folder's name as the title and refreshes the grid for that folder.
 */
package app.picker.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.soldara.mansuit.editor.picker.fragment.PhotoPickerFragment;

public final class DirectoryItemClickListener implements AdapterView.OnItemClickListener {

    public final PhotoPickerFragment fragment;
    public final TextView titleView;

    public DirectoryItemClickListener(PhotoPickerFragment fragment, TextView titleView) {
        this.fragment = fragment;
        this.titleView = titleView;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (fragment.listPopupWindow != null) {
            fragment.listPopupWindow.dismiss();
        }
        titleView.setText(fragment.directories.get(position).getName());
        // The same position indexes fragment.directories and the grid adapter's directory index,
        // so the two must list folders in the same order.
        fragment.photoGridAdapter.setCurrentDirectoryIndex(position);
        fragment.photoGridAdapter.notifyDataSetChanged();
    }

}
