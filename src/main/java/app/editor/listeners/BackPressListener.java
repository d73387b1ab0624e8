/*
 * Forwards a view click to the photo-showing activity's onBackPressed, so the button behaves like
 * the system back key.
 */
package app.editor.listeners;

import android.view.View;
import android.view.View.OnClickListener;

import com.soldara.mansuit.editor.activities.MyPhotoShowingActivity;

public final class BackPressListener implements OnClickListener {
    public final MyPhotoShowingActivity activity;

    public BackPressListener(MyPhotoShowingActivity myPhotoShowingActivity) {
        this.activity = myPhotoShowingActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
