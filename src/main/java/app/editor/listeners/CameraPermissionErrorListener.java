/*
 * Shows a short error toast when the storage permission request fails. The main screen's camera
 * button starts that request, and the activity given at construction supplies the toast's context.
 */
package app.editor.listeners;

import android.widget.Toast;

import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.soldara.mansuit.editor.activities.MainActivity;

public final class CameraPermissionErrorListener implements PermissionRequestErrorListener {
    /**
     * Set once in the constructor and used only to reach a context for the toast.
     */
    public final MainActivity activity;

    public CameraPermissionErrorListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void onError(DexterError dexterError) {
        // Uses the application context, while the sibling listeners use the activity.
        Toast.makeText(this.activity.getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
    }
}
