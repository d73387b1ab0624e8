/*
 * Dexter callback that opens SuitModule_MainActivity once every requested permission is granted,
 * and shows the settings dialog if any permission was permanently denied; no ad is involved.
 */
package com.soldara.mansuit.editor.activities;

import android.content.Intent;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.soldara.mansuit.editor.dialog.SettingDialog;
import com.soldara.mansuit.editor.suit_module.SuitModule_MainActivity;

import java.util.List;

public class SuitModulePermissionListener implements MultiplePermissionsListener {

    public final MainActivity activity;

    public SuitModulePermissionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            Intent intent = new Intent(activity, SuitModule_MainActivity.class);
            activity.startActivity(intent);
        }
        if (report.isAnyPermissionPermanentlyDenied()) {
            SettingDialog.showSettingDialog(activity);
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
        // Rationale is skipped: the token resumes the request, so the system dialog appears
        // immediately.
        permissionToken.continuePermissionRequest();

    }
}
