/*
 * A Robolectric shadow: while installed, MediaStore.Images.Media.getBitmap reads the uri's bytes
 * through the ContentResolver and decodes them with BitmapFactory.
 */
package com.soldara.mansuit.editor;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/** The device's MediaStore decodes the picture behind a uri; Robolectric's own shadow makes a blank one. */
@Implements(MediaStore.Images.Media.class)
public class RealMediaBitmaps {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        // Try-with-resources closes the stream even if decoding throws. If the bytes can't be
        // decoded, decodeStream returns null.
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
