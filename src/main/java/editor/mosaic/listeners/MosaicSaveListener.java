/*
 * Click handler that starts a new SaveMosaicView task, bound to its MosaicDialog, with no
 * arguments.
 */
package editor.mosaic.listeners;

import android.view.View;

import com.soldara.mansuit.editor.features.mosaic.MosaicDialog;

public final class MosaicSaveListener implements View.OnClickListener {
    public final MosaicDialog dialog;

    public MosaicSaveListener(MosaicDialog mosaicDialog) {
        this.dialog = mosaicDialog;
    }

    @Override
    public final void onClick(View view) {
        // The qualified new ties the task instance to this dialog.
        this.dialog.new SaveMosaicView().execute();
    }
}
