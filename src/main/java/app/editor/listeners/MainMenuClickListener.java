/*
 * Dispatches the main screen's four feature buttons by view id. Each one asks Dexter for read and
 * write external storage before anything else happens. The buttons differ only in their listener
 * pair: a result listener from the activities package decides what follows, and an error listener
 * from this package shows a toast if the request itself fails. onSameThread makes Dexter deliver
 * those callbacks on the thread that called check, here the click's thread. A view with any other
 * id falls through the switch and nothing happens.
 */
package app.editor.listeners;

import android.Manifest;
import android.view.View;

import com.karumi.dexter.Dexter;
import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.activities.MainActivity;
import com.soldara.mansuit.editor.activities.CreationPermissionListener;
import com.soldara.mansuit.editor.activities.PhotoPickerPermissionListener;
import com.soldara.mansuit.editor.activities.SingleImagePermissionListener;
import com.soldara.mansuit.editor.activities.SuitModulePermissionListener;

public final class MainMenuClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainMenuClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void onClick(View v) {
        int id = v.getId();

        switch (id) {
            // Camera button: SuitModulePermissionListener handles the granted or denied result.
            case R.id.btnCamera:
                Dexter.withContext(activity)
                        .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new SuitModulePermissionListener(activity)).withErrorListener(new CameraPermissionErrorListener(activity)).onSameThread().check();
                break;
            // Collage button: PhotoPickerPermissionListener handles the result.
            case R.id.btnCollage:
                Dexter.withContext(activity)
                        .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new PhotoPickerPermissionListener(activity)).withErrorListener(new CollagePermissionErrorListener(activity)).onSameThread().check();
                break;
            // Edit button: SingleImagePermissionListener handles the result.
            case R.id.btnEdit:
                Dexter.withContext(activity)
                        .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new SingleImagePermissionListener(activity)).withErrorListener(new EditPermissionErrorListener(activity)).onSameThread().check();
                break;
            // Creation button: CreationPermissionListener handles the result.
            case R.id.btncre:
                Dexter.withContext(activity)
                        .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new CreationPermissionListener(activity)).withErrorListener(new CreationPermissionErrorListener(activity)).onSameThread().check();
                break;
        }
    }
}
