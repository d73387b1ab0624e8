/*
 * Dexter callback for the one-photo path. When all permissions are granted it sets
 * MyUtils.clickcount to 1 and opens the photo picker limited to a single photo, without preview or
 * camera. If any permission is permanently denied it shows the settings dialog, and unlike the
 * other picker and creation listeners it shows no interstitial.
 */
package com.soldara.mansuit.editor.activities;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.soldara.mansuit.editor.dialog.SettingDialog;
import com.soldara.mansuit.editor.picker.PhotoPicker;
import com.soldara.mansuit.editor.suit_module.MyUtils;

import java.util.List;

public class SingleImagePermissionListener implements MultiplePermissionsListener {

    public final MainActivity activity;

    public SingleImagePermissionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            MyUtils.clickcount = 1;
            PhotoPicker.builder()
                    .setPhotoCount(1)
                    .setPreviewEnabled(false)
                    .setShowCamera(false)
                    .start(activity);
        }
        if (report.isAnyPermissionPermanentlyDenied()) {
            SettingDialog.showSettingDialog(activity);
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
        // Skips any rationale, so the system prompt appears straight away.
        permissionToken.continuePermissionRequest();

    }
}
