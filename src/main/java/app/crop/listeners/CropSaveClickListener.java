/*
 * Click handler that starts the crop dialog's OnSaveCrop task; each click builds and runs a new
 * task instance.
 */
package app.crop.listeners;

import android.view.View;

import com.soldara.mansuit.editor.features.crop.CropDialogFragment;

public final class CropSaveClickListener implements View.OnClickListener {
    public final CropDialogFragment fragment;

    @Override
    public final void onClick(View view) {
        fragment.new OnSaveCrop().execute();
    }

    public CropSaveClickListener(CropDialogFragment fragment) {
        this.fragment = fragment;
    }
}
