/*
 * Confirms the picker's selection and routes it by the shared MyUtils.clickcount mode. One mode
 * opens the editor on the first path, and another returns that path to the calling activity. A
 * third builds a collage from the whole list, and any other value swaps the current collage piece.
 * An empty selection, or a single image in collage mode, only shows a toast.
 */
package app.picker.click;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.soldara.mansuit.editor.activities.CollageViewActivity;
import com.soldara.mansuit.editor.activities.EditImageActivity;
import com.soldara.mansuit.editor.picker.PhotoPickerActivity;
import com.soldara.mansuit.editor.suit_module.MyUtils;

public final class PhotoPickerConfirmListener implements View.OnClickListener {

    public final PhotoPickerActivity activity;

    public PhotoPickerConfirmListener(PhotoPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String s;
        // Modes 1, 2 and the default branch use only the first selected path; extra selections are
        // ignored there.
        if (activity.selectedImageList.size() != 0) {
            Intent intent;
            switch (MyUtils.clickcount) {
                case 4:
                    // Mode 4 leaves the switch and reaches the collage check below, which needs at
                    // least two paths.
                    break;
                case 1:
                    intent = new Intent(activity, EditImageActivity.class);
                    intent.putExtra("SELECTED_PHOTOS", activity.selectedImageList.get(0));
                    activity.startActivity(intent);
                    return;
                case 2:
                    intent = new Intent();
                    intent.putExtra("SELECTED_PHOTOS", activity.selectedImageList.get(0));
                    // RESULT_OK with the path under SELECTED_PHOTOS lets the activity that started
                    // the picker for a result read the chosen photo.
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                    return;
                default:
                    // Any exception from the collage call ends the click with a message and the
                    // picker left open.
                    try {
                        CollageViewActivity.getInstance().replaceCurrentPiece(activity.selectedImageList.get(0));
                        activity.finish();
                        return;
                    } catch (Exception ignored) {
                        Toast.makeText(activity, "Could not replace the photo", Toast.LENGTH_SHORT).show();
                        return;
                    }
            }

            if (activity.selectedImageList.size() > 1) {
                intent = new Intent(activity, CollageViewActivity.class);
                intent.putStringArrayListExtra("KEY_DATA_RESULT", activity.selectedImageList);
                activity.startActivity(intent);
                return;
            } else {
                // Reached only in mode 4 with exactly one selected image.
                s = "Please select more than 2 image";
            }
        } else {
            s = "Please select Image First.";
        }
        Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
    }

}
