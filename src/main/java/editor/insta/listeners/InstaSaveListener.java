/*
 * Click handler for the save button of an InstaDialog. It starts the dialog's SaveInstaView task
 * with a bitmap of the wrapInstagram view.
 */
package editor.insta.listeners;

import android.view.View;

import com.soldara.mansuit.editor.features.insta.InstaDialog;

public final class InstaSaveListener implements View.OnClickListener {
    public final InstaDialog dialog;

    public InstaSaveListener(InstaDialog instaDialog) {
        this.dialog = instaDialog;
    }

    @Override
    public final void onClick(View view) {
        // The bitmap is captured on the click, before the task starts, and passed as the task's
        // single argument.
        this.dialog.new SaveInstaView().execute(this.dialog.getBitmapFromView(this.dialog.wrapInstagram));
    }
}
