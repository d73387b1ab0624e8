/*
 * Click handler that forwards a redo click to the mosaicView of the MosaicDialog it was built
 * with.
 */
package editor.mosaic.listeners;

import android.view.View;

import com.soldara.mansuit.editor.features.mosaic.MosaicDialog;

/**
 * Pairs with MosaicUndoListener, which calls undo on the same view.
 */
public final class MosaicRedoListener implements View.OnClickListener {
    public final MosaicDialog dialog;

    public MosaicRedoListener(MosaicDialog mosaicDialog) {
        this.dialog = mosaicDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.mosaicView.redo();
    }
}
