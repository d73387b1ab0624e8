/*
 * One shared, empty scan-completed callback for media scans that need no follow-up; the path and
 * Uri it gets are ignored.
 */
package app.editor.listeners;

import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.Uri;

public final class MediaScanListener implements OnScanCompletedListener {
    public static final MediaScanListener INSTANCE = new MediaScanListener();

    @Override
    public final void onScanCompleted(String str, Uri uri) {
    }
}
