/*
 * Loads the image folders in two steps. getPhotoDirs starts a worker thread that runs
 * queryPhotoDirs, then posts the finished list to the main looper, so the callback runs on the UI
 * thread. queryPhotoDirs returns the all-images folder first, at INDEX_ALL_PHOTOS, followed by one
 * folder per MediaStore bucket, each listing paths newest first.
 */
package com.soldara.mansuit.editor.picker.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.picker.entity.PhotoDirectory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's images from MediaStore, grouped by folder, with an "all images" folder first.
 */
public class MediaStoreHelper {
    public static final int INDEX_ALL_PHOTOS = 0;

    public interface PhotosResultCallback {
        void onResultCallback(List<PhotoDirectory> directories);
    }

    /** Queries off the main thread and delivers the folders on the main thread. */
    public static void getPhotoDirs(Context context, PhotosResultCallback callback) {
        // Only the application context is handed to the worker thread.
        Context appContext = context.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            List<PhotoDirectory> directories = queryPhotoDirs(appContext);
            main.post(() -> callback.onResultCallback(directories));
        }, "photo-picker-query").start();
    }

    public static List<PhotoDirectory> queryPhotoDirs(Context context) {
        List<PhotoDirectory> directories = new ArrayList<>();
        PhotoDirectory all = new PhotoDirectory(context.getString(R.string.picker_all_image));
        directories.add(all);
        String[] projection = {MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.SIZE};
        // Only JPEG and PNG rows are read; the three MIME values fill the three placeholders in
        // order.
        String selection = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=?";
        String[] args = {"image/jpeg", "image/png", "image/jpg"};
        ContentResolver resolver = context.getContentResolver();
        // Insertion-ordered, and rows arrive newest first, so buckets appear in the order of their
        // newest image. Example: rows x in A, y in B, z in A give folders [all, A, B], with A
        // holding [x, z] and all holding [x, y, z].
        Map<String, PhotoDirectory> byBucket = new LinkedHashMap<>();
        try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, args,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor returns just the empty all-images folder.
            if (cursor == null) {
                return directories;
            }
            while (cursor.moveToNext()) {
                // Rows that report a size of zero or less are skipped.
                if (cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)) < 1) {
                    continue;
                }
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                String bucketId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                // Rows without a file path are skipped. A null bucket id is still a key, so such
                // rows share one folder.
                if (path == null) {
                    continue;
                }
                // A folder takes its name from the first row seen for its bucket.
                byBucket.computeIfAbsent(bucketId, key -> new PhotoDirectory(name)).addPhoto(path);
                all.addPhoto(path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        directories.addAll(byBucket.values());
        return directories;
    }
}
