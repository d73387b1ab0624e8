/*
 * Opens the tapped photo from the creation list in MyPhotoShowingActivity.
 */
package app.editor.listeners;

import android.content.Intent;
import android.view.View;

import com.soldara.mansuit.editor.activities.MyPhotoCreationActivity;
import com.soldara.mansuit.editor.activities.MyPhotoShowingActivity;

import java.util.Objects;

public final class PhotoOpenClickListener implements View.OnClickListener {
    public final MyPhotoCreationActivity.MyPhotosAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        MyPhotoCreationActivity.MyPhotosAdapter adapter = this.adapter;
        int position = this.position;
        Objects.requireNonNull(adapter);
        Intent intent = new Intent(adapter.activity, MyPhotoShowingActivity.class);
        // The position travels through the static MyPhotoCreationActivity.currentposition rather
        // than an intent extra, and it is set before startActivity; tapping item 3 leaves
        // currentposition at 3.
        MyPhotoCreationActivity.currentposition = position;
        adapter.activity.startActivity(intent);
    }

    public PhotoOpenClickListener(MyPhotoCreationActivity.MyPhotosAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
