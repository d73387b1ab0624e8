/*
 * Wraps runtime permission checks for the camera and for storage writes. Each check reports only
 * the present state. When it returns false it has just sent a request, and the outcome arrives
 * later in onRequestPermissionsResult of the Fragment or Activity passed in, told apart by
 * REQUEST_CAMERA or REQUEST_EXTERNAL_WRITE.
 */
package com.soldara.mansuit.editor.picker.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Each check returns whether the permission is held, and asks for it when it is not.
 */
public class PermissionsUtils {
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_EXTERNAL_WRITE = 3;

    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** From Android 11 the storage write permission no longer grants or blocks anything. */
    private static boolean writeNeeded() {
        // Example: on API 30 this is false, so both write checks return true without asking.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R;
    }

    public static boolean checkCameraPermission(Fragment fragment) {
        boolean ok = granted(fragment.requireContext(), Manifest.permission.CAMERA);
        if (!ok) {
            fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
        return ok;
    }

    /**
     * The Fragment form sends the result to that fragment's own onRequestPermissionsResult.
     */
    public static boolean checkWriteStoragePermission(Fragment fragment) {
        boolean ok = !writeNeeded() || granted(fragment.requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!ok) {
            fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_WRITE);
        }
        return ok;
    }

    /**
     * The Activity form sends the result to the activity's onRequestPermissionsResult.
     */
    public static boolean checkWriteStoragePermission(Activity activity) {
        boolean ok = !writeNeeded() || granted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!ok) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_WRITE);
        }
        return ok;
    }
}
