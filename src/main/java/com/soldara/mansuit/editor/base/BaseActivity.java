package com.soldara.mansuit.editor.base;

import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    /**
     * Hook for subclasses. The default ignores the result.
     */
    public void isPermissionGranted(boolean isGranted, String permission){

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // results are empty when the permission request was interrupted
        if(requestCode==52&&grantResults.length>0&&permissions.length>0){
            // Only the first permission is reported.
            isPermissionGranted(grantResults[0]==PackageManager.PERMISSION_GRANTED,permissions[0]);
        }
    }
}
