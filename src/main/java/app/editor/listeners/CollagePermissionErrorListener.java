/*
 * Shows a short error toast when the storage permission request started by the main screen's
 * collage button fails, using the activity given at construction as context.
 */
package app.editor.listeners;

import android.widget.Toast;

import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.soldara.mansuit.editor.activities.MainActivity;

public final class CollagePermissionErrorListener implements PermissionRequestErrorListener {
    public final MainActivity activity;

    public CollagePermissionErrorListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void onError(DexterError dexterError) {
        Toast.makeText(this.activity, "Error occurred! ", Toast.LENGTH_SHORT).show();
    }
}
