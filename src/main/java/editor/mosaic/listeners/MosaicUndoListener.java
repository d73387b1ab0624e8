/*
 * Click handler that forwards an undo click to the mosaicView of the MosaicDialog it was built
 * with.
 */
package editor.mosaic.listeners;

import android.view.View;

import com.soldara.mansuit.editor.features.mosaic.MosaicDialog;

/**
 * Pairs with MosaicRedoListener, which calls redo on the same view.
 */
public final class MosaicUndoListener implements View.OnClickListener {
    public final MosaicDialog dialog;

    public MosaicUndoListener(MosaicDialog mosaicDialog) {
        this.dialog = mosaicDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.mosaicView.undo();
    }
}
