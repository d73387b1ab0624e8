/*
 * Runnable that holds the fragment and one integer. When run, it rewrites the ConstraintLayout
 * params of three of the fragment's views with that value.
 */
package app.addtext.listeners;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.soldara.mansuit.editor.features.addtext.TextEditorDialogFragment;

public final class AddTextToolbarMarginRunnable implements Runnable {
    public final TextEditorDialogFragment fragment;
    public final int margin;

    // Lifts the bottom toolbar by the margin and sizes the font and color panels to the same height
    @Override
    public final void run() {
        // Each view's params are cast to ConstraintLayout.LayoutParams, so all three views must
        // sit in a ConstraintLayout or the cast throws.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) fragment.addTextBottomToolbar.getLayoutParams();
        params.bottomMargin = margin;
        // setLayoutParams is called again after the params object is changed, so the view requests
        // a new layout that uses the new margin.
        fragment.addTextBottomToolbar.setLayoutParams(params);
        fragment.addTextBottomToolbar.invalidate();
        params = (ConstraintLayout.LayoutParams) fragment.changeFontLayout.getLayoutParams();
        params.height = margin;
        fragment.changeFontLayout.setLayoutParams(params);
        fragment.changeFontLayout.invalidate();
        params = (ConstraintLayout.LayoutParams) fragment.changeColorLayout.getLayoutParams();
        params.height = margin;
        fragment.changeColorLayout.setLayoutParams(params);
        fragment.changeColorLayout.invalidate();
    }

    public AddTextToolbarMarginRunnable(TextEditorDialogFragment fragment, int margin) {
        this.fragment = fragment;
        this.margin = margin;
    }
}
