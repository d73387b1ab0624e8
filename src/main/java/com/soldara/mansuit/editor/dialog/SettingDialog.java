/*
 * Builds a permission dialog whose positive button goes to DialogSettingsClickListener and whose
 * cancel button uses a shared listener; openSettings opens the system details page for this app.
 */
package com.soldara.mansuit.editor.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import app.dialog.listeners.DialogCancelListener;
import app.dialog.listeners.DialogSettingsClickListener;

/**
 * Shown when a permission was denied for good: it offers to open the app's settings page.
 */
public class SettingDialog {

    public static void showSettingDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogSettingsClickListener(activity));
        builder.setNegativeButton("Cancel", DialogCancelListener.INSTANCE);
        builder.show();
    }

    public static void openSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package URI with this app's package name selects which app's settings page opens.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
