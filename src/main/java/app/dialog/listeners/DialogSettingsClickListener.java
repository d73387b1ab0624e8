/*
 * Dialog button handler that cancels the dialog and then opens the settings for the activity it
 * was given; it ignores which button was pressed.
 */
package app.dialog.listeners;

import android.app.Activity;
import android.content.DialogInterface;

import com.soldara.mansuit.editor.dialog.SettingDialog;

public final class DialogSettingsClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        SettingDialog.openSettings(this.activity);
    }

    public DialogSettingsClickListener(Activity activity) {
        this.activity = activity;
    }
}
