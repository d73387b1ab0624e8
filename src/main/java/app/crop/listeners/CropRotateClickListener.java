/*
 * Click handler that rotates the image in the crop dialog's crop view by 90 degrees on each click,
 * so four clicks bring it back to the start.
 */
package app.crop.listeners;

import android.view.View;

import com.isseiaoki.simplecropview.CropImageView;
import com.soldara.mansuit.editor.features.crop.CropDialogFragment;

public final class CropRotateClickListener implements View.OnClickListener {
    public final CropDialogFragment fragment;

    @Override
    public final void onClick(View view) {
        fragment.mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
    }

    public CropRotateClickListener(CropDialogFragment fragment) {
        this.fragment = fragment;
    }
}
