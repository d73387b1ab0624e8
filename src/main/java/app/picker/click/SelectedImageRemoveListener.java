/*
 * Removes one chosen image from the picker's selected strip when its remove control is clicked,
 * then refreshes the strip.
 */
package app.picker.click;

import android.view.View;

import com.soldara.mansuit.editor.picker.PhotoPickerActivity;

public final class SelectedImageRemoveListener implements View.OnClickListener {

    public final PhotoPickerActivity.SelectedImageAdapter adapter;
    public final int position;

    /**
     * The position is fixed when the listener is created and is not re-read at click time.
     */
    public SelectedImageRemoveListener(PhotoPickerActivity.SelectedImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        adapter.selectedImageList.remove(position);
        adapter.notifyDataSetChanged();
    }

}
