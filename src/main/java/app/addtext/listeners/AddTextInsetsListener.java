/*
 * Window-insets listener for the text editor dialog. It ignores the view it is attached to and
 * dispatches to the dialog window's decor view instead.
 */
package app.addtext.listeners;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.soldara.mansuit.editor.features.addtext.TextEditorDialogFragment;

public final class AddTextInsetsListener implements OnApplyWindowInsetsListener {
    public final TextEditorDialogFragment fragment;

    // Applies the insets to the dialog's decor view with the top inset set to 0
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // The fragment's dialog and its window must exist when insets arrive. Left, right and
        // bottom insets pass through unchanged, and the decor view's result is returned.
        return ViewCompat.onApplyWindowInsets(fragment.getDialog().getWindow().getDecorView(), insets.replaceSystemWindowInsets(insets.getSystemWindowInsetLeft(), 0, insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom()));
    }

    public AddTextInsetsListener(TextEditorDialogFragment fragment) {
        this.fragment = fragment;
    }
}
