// Stand-in for PRDownloader's OnProgressListener (called on the main thread, only while totalBytes > 0).
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
