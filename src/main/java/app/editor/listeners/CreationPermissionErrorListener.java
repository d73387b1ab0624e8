/*
 * Shows a short error toast when the storage permission request started by the main screen's
 * creation button fails, with the given activity as context.
 */
package app.editor.listeners;

import android.widget.Toast;

import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.soldara.mansuit.editor.activities.MainActivity;

public final class CreationPermissionErrorListener implements PermissionRequestErrorListener {
    public final MainActivity activity;

    public CreationPermissionErrorListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void onError(DexterError dexterError) {
        Toast.makeText(this.activity, "Error occurred! ", Toast.LENGTH_SHORT).show();
    }
}
