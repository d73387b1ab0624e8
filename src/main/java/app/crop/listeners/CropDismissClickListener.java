/*
 * Click handler that closes the crop dialog fragment it was built with and does not save a crop.
 */
package app.crop.listeners;

import android.view.View;

import com.soldara.mansuit.editor.features.crop.CropDialogFragment;

public final class CropDismissClickListener implements View.OnClickListener {
    public final CropDialogFragment fragment;

    @Override
    public final void onClick(View view) {
        this.fragment.dismiss();
    }

    public CropDismissClickListener(CropDialogFragment fragment) {
        this.fragment = fragment;
    }
}
