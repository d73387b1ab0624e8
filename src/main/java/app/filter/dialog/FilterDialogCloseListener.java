/*
 * Closes the filter dialog when the view it is attached to is clicked, without passing the preview
 * to any save callback.
 */
package app.filter.dialog;

import android.view.View;

import com.soldara.mansuit.editor.filters.FilterDialogFragment;

public final class FilterDialogCloseListener implements View.OnClickListener {

    public final FilterDialogFragment dialog;

    public FilterDialogCloseListener(FilterDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

}
