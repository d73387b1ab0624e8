/*
 * Click handler that closes its InstaDialog by calling dismiss. It holds no state beyond that
 * dialog reference.
 */
package editor.insta.listeners;

import android.view.View;

import com.soldara.mansuit.editor.features.insta.InstaDialog;

public final class InstaDismissListener implements View.OnClickListener {
    public final InstaDialog dialog;

    public InstaDismissListener(InstaDialog instaDialog) {
        this.dialog = instaDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
