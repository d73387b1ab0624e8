/*
 * Collects options in a Bundle through the builder and starts PhotoPickerActivity for a result
 * with them as extras. The activity reads the count and camera options, with defaults of 9 and
 * true when they are absent.
 */
package com.soldara.mansuit.editor.picker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts PhotoPickerActivity for a result (request 233, paths under "SELECTED_PHOTOS").
 */
public class PhotoPicker {
    /**
     * The caller's onActivityResult receives the picker's result under this request code.
     */
    public static final int REQUEST_CODE = 233;
    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    public static final String EXTRA_PREVIEW_ENABLED = "PREVIEW_ENABLED";
    /**
     * The limit used when setPhotoCount was never called.
     */
    public static final int DEFAULT_MAX_COUNT = 9;

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        /**
         * Options left unset are absent from the intent, so the activity's defaults apply.
         */
        private final Bundle options = new Bundle();

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            options.putInt(EXTRA_MAX_COUNT, photoCount);
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            options.putBoolean(EXTRA_SHOW_CAMERA, showCamera);
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            options.putBoolean(EXTRA_PREVIEW_ENABLED, previewEnabled);
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtras(options);
            // The result returns to this activity, not to any fragment inside it.
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
