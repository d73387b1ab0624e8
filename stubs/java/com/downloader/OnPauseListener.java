// Stand-in for PRDownloader's OnPauseListener; this stand-in never pauses a download.
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
