/*
 * Dexter callback that opens Creation_Activity once every requested permission is granted. It then
 * shows MainActivity's interstitial, but only when one is loaded and isactivityleft is false, and
 * raises the app-open manager's isAdShow flag.
 */
package com.soldara.mansuit.editor.activities;

import android.content.Intent;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.soldara.mansuit.editor.dialog.SettingDialog;
import com.soldara.mansuit.editor.utils.MyApplication;

import java.util.List;

public class CreationPermissionListener implements MultiplePermissionsListener {

    public final MainActivity activity;

    public CreationPermissionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            Intent intent = new Intent(activity, Creation_Activity.class);
            activity.startActivity(intent);
            try {
                if (activity.mInterstitialAd != null) {
                    // equals(false) works only after MainActivity assigns isactivityleft in
                    // onCreate; any exception here is caught below and only printed, so the ad is
                    // skipped.
                    if(activity.isactivityleft.equals(false))
                    {
                        activity.mInterstitialAd.show(activity);
                        MyApplication.appOpenManager.isAdShow=true;
                    }                    }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Any permanent denial opens the settings dialog instead of the activity.
        if (report.isAnyPermissionPermanentlyDenied()) {
            SettingDialog.showSettingDialog(activity);
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
        // No rationale UI is shown; the request goes straight on to the system prompt.
        permissionToken.continuePermissionRequest();

    }
}
