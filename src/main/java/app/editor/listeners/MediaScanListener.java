package app.editor.listeners;

import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.Uri;

import com.soldara.mansuit.editor.activities.MyPhotoShowingActivity;

/**
 * Stateless no-op scan callback, so one shared instance serves every scan.
 */
public final class MediaScanListener implements OnScanCompletedListener {
    public static final MediaScanListener INSTANCE = new MediaScanListener();

    @Override
    public final void onScanCompleted(String str, Uri uri) {
        int i = MyPhotoShowingActivity.UNSET_CODE;
    }
}
