/*
 * Prepares a camera capture and remembers where it will land. dispatchTakePictureIntent creates an
 * empty JPEG file under the public Pictures folder, records its absolute path, and returns an
 * ACTION_IMAGE_CAPTURE intent that points at it through a FileProvider URI. After the camera
 * returns, galleryAddPic and getCurrentPhotoPath use that recorded path, so they have nothing to
 * work with until a dispatch has run.
 */
package com.soldara.mansuit.editor.picker.utils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Builds the camera intent that writes a new JPEG in Pictures, and scans it afterwards. */
public class ImageCaptureManager {
    /**
     * Request code the fragment matches in onActivityResult.
     */
    public static final int REQUEST_TAKE_PHOTO = 1;
    private final Context context;
    /**
     * Set by each createImageFile call; a later capture overwrites it.
     */
    private String currentPhotoPath;

    public ImageCaptureManager(Context context) {
        this.context = context;
    }

    private File createImageFile() throws IOException {
        // createTempFile appends a generated number to this prefix, so two captures within the
        // same second still get distinct names.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs is tried only when the folder is missing; a failure stops the capture with an
        // IOException.
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            throw new IOException("Cannot create " + storageDir);
        }
        File image = File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", storageDir);
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    public Intent dispatchTakePictureIntent() throws IOException {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = createImageFile();
        // The authority must match a FileProvider declared under that name for this package; the
        // camera app writes through this content URI, not the raw path.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the receiving camera app write the image into the URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public void galleryAddPic() {
        // Without an earlier dispatch there is no path and nothing is scanned.
        if (currentPhotoPath != null) {
            MediaScannerConnection.scanFile(context, new String[]{currentPhotoPath}, null, null);
        }
    }

    public String getCurrentPhotoPath() {
        return currentPhotoPath;
    }
}
