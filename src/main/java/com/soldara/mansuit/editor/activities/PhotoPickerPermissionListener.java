/*
 * Dexter callback that, once every requested permission is granted, sets MyUtils.clickcount to 4
 * and launches the photo picker for up to nine photos, with no preview and no camera tile. It then
 * shows MainActivity's interstitial under the same conditions as CreationPermissionListener: a
 * loaded ad and isactivityleft false.
 */
package com.soldara.mansuit.editor.activities;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.soldara.mansuit.editor.dialog.SettingDialog;
import com.soldara.mansuit.editor.picker.PhotoPicker;
import com.soldara.mansuit.editor.suit_module.MyUtils;
import com.soldara.mansuit.editor.utils.MyApplication;

import java.util.List;

public class PhotoPickerPermissionListener implements MultiplePermissionsListener {

    public final MainActivity activity;

    public PhotoPickerPermissionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            // clickcount is a shared static, set here before the picker starts;
            // SingleImagePermissionListener sets it to 1 for its one-photo path.
            MyUtils.clickcount = 4;
            PhotoPicker.builder()
                    .setPhotoCount(9)
                    .setPreviewEnabled(false)
                    .setShowCamera(false)
                    .start(activity);
            // A null isactivityleft or a failing show lands in the catch and is only printed; the
            // picker has already been started.
            try {
                if (activity.mInterstitialAd != null) {
                    if(activity.isactivityleft.equals(false))
                    {
                        activity.mInterstitialAd.show(activity);
                        MyApplication.appOpenManager.isAdShow=true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A permanently denied permission cannot be prompted again, so the settings dialog is
        // offered instead.
        if (report.isAnyPermissionPermanentlyDenied()) {
            SettingDialog.showSettingDialog(activity);
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
        // No rationale is shown; the token resumes the request immediately.
        permissionToken.continuePermissionRequest();

    }
}
