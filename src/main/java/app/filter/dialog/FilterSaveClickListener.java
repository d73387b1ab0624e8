/*
 * Hands the bitmap currently shown in the dialog's preview to the save callback, then closes the
 * dialog.
 */
package app.filter.dialog;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.soldara.mansuit.editor.filters.FilterDialogFragment;

public final class FilterSaveClickListener implements View.OnClickListener {

    public final FilterDialogFragment dialog;

    public FilterSaveClickListener(FilterDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The cast requires the preview's drawable to be a BitmapDrawable; any other type throws
        // before the dialog is dismissed.
        dialog.onFilterSavePhoto.onSaveFilter(((BitmapDrawable) dialog.preview.getDrawable()).getBitmap());
        dialog.dismiss();
    }

}
