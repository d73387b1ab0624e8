/*
 * Applies the full-screen switch to the text preview: when checked, the preview spans the parent's
 * width, otherwise it wraps its content. The choice is stored in the fragment's text properties.
 */
package app.addtext.listeners;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.soldara.mansuit.editor.features.addtext.TextEditorDialogFragment;

public final class AddTextFullScreenListener implements CompoundButton.OnCheckedChangeListener {
    public final TextEditorDialogFragment fragment;

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (!isChecked) {
            fragment.previewText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            fragment.previewText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // This runs for both states after the layout change, so the properties always match the
        // switch.
        fragment.addTextProperties.setFullScreen(isChecked);
    }

    public AddTextFullScreenListener(TextEditorDialogFragment fragment) {
        this.fragment = fragment;
    }
}
