/*
 * Does nothing when a media scan finishes, so one shared INSTANCE can be passed to
 * MediaScannerConnection.scanFile by any caller that starts a scan without needing its result.
 */
package app.editor.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Shared stateless instance. The scan result is ignored, so nothing waits on it.
 */
public final class MediaScanCompletionListener implements MediaScannerConnection.OnScanCompletedListener {
    public static final MediaScanCompletionListener INSTANCE = new MediaScanCompletionListener();

    public final void onScanCompleted(String path, Uri uri) {
        // Nothing to do once the scan has completed.
    }
}
