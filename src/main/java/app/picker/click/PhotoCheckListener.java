/*
 * Handles a photo being checked in the picker grid. It appends the photo's path to the activity's
 * selected list, up to maxCount, and rebuilds the horizontal strip that shows the chosen images.
 * The cap is tested before adding, so with maxCount 3 a fourth tap shows a toast and adds nothing.
 */
package app.picker.click;

import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.soldara.mansuit.editor.picker.PhotoPickerActivity;
import com.soldara.mansuit.editor.picker.entity.Photo;
import com.soldara.mansuit.editor.picker.event.OnItemCheckListener;

public final class PhotoCheckListener implements OnItemCheckListener {

    public final PhotoPickerActivity activity;
    public final int maxCount;

    public PhotoCheckListener(PhotoPickerActivity activity, int maxCount) {
        this.activity = activity;
        this.maxCount = maxCount;
    }

    @Override
    public final boolean onItemCheck(int position, Photo photo, int selectCount) {
        if (activity.selectedImageList.size() >= maxCount) {
            Toast.makeText(activity, "can't select more than " + maxCount + " image", Toast.LENGTH_SHORT).show();
            return false;
        }
        activity.selectedImageList.add(photo.getPath());
        activity.selectedImageAdapter = new PhotoPickerActivity.SelectedImageAdapter(activity, activity.selectedImageList);
        activity.recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        activity.recyclerView.setAdapter(activity.selectedImageAdapter);
        activity.selectedImageAdapter.notifyDataSetChanged();
        // Both branches return false, so callers never see the check as accepted.
        return false;
    }

}
