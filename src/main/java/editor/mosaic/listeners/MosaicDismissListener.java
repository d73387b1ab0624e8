/*
 * Click handler that closes its MosaicDialog by calling dismiss. It keeps no state of its own.
 */
package editor.mosaic.listeners;

import android.view.View;

import com.soldara.mansuit.editor.features.mosaic.MosaicDialog;

/**
 * Holds the dialog whose dismiss method the click calls.
 */
public final class MosaicDismissListener implements View.OnClickListener {
    public final MosaicDialog dialog;

    public MosaicDismissListener(MosaicDialog mosaicDialog) {
        this.dialog = mosaicDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
