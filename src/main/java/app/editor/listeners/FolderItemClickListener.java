/*
 * Opens MyPhotoCreationActivity for the folder tapped in Creation_Activity's list.
 */
package app.editor.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.soldara.mansuit.editor.activities.Creation_Activity;
import com.soldara.mansuit.editor.activities.MyPhotoCreationActivity;

public final class FolderItemClickListener implements AdapterView.OnItemClickListener {
    public final Creation_Activity activity;

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        Creation_Activity creation_activity = this.activity;
        // The activity's imgPathList is emptied before the next screen starts.
        creation_activity.imgPathList.clear();
        Intent intent = new Intent(creation_activity.getApplicationContext(), MyPhotoCreationActivity.class);
        // The clicked row index i selects from folder_items, and that folder's name travels as the
        // "Name" extra; for example, tapping row 2 sends folder_items.get(2).getFoldername().
        intent.putExtra("Name", creation_activity.folder_items.get(i).getFoldername());
        creation_activity.startActivity(intent);
    }

    public FolderItemClickListener(Creation_Activity activity) {
        this.activity = activity;
    }
}
