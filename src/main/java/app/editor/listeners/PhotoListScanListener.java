/*
 * Empty scan-completion callback: one shared instance lets callers of
 * MediaScannerConnection.scanFile start a scan without creating a listener or acting on the path
 * and uri it reports.
 */
package app.editor.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Shared scan callback. A finished scan needs no follow-up here.
 */
public final class PhotoListScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public static final PhotoListScanListener instance = new PhotoListScanListener();

    @Override
    public final void onScanCompleted(String str, Uri uri) {
        // Nothing to do once the scan has finished
    }
}
