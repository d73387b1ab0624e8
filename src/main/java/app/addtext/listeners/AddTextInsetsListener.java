package app.addtext.listeners;

import android.view.View;

import b.i.j.k_2;
import b.i.j.o;
import b.i.j.z;

import com.soldara.mansuit.editor.features.addtext.TextEditorDialogFragment;

public final class AddTextInsetsListener implements k_2 {
    public final TextEditorDialogFragment fragment;

    // Applies the insets to the dialog's decor view with the top inset set to 0
    @Override
    public final z a(View v, z insets) {
        // Only the second argument is forced to 0; the other three are taken from insets
        // unchanged.
        return o.k(fragment.getDialog().getWindow().getDecorView(), insets.e(insets.b(), 0, insets.c(), insets.a()));
    }

    public AddTextInsetsListener(TextEditorDialogFragment fragment) {
        this.fragment = fragment;
    }
}
