package app.editor.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Shared stateless instance. The scan result is ignored, so nothing waits on it.
 */
public final class CreationScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    public static final CreationScanCompletedListener INSTANCE = new CreationScanCompletedListener();

    public final void onScanCompleted(String path, Uri uri) {
        // Nothing to do once the scan has completed.
    }
}
