/*
 * Reacts to the text-background switch by updating the fragment's text properties and preview.
 * Unchecking clears the background and makes the preview wrap its content. Checking turns the
 * background on only if the switch is pressed or the properties already had it on, then rebuilds
 * the preview.
 */
package app.addtext.listeners;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.soldara.mansuit.editor.features.addtext.TextEditorDialogFragment;

public final class AddTextBackgroundListener implements CompoundButton.OnCheckedChangeListener {
    public final TextEditorDialogFragment fragment;

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (!isChecked) {
            fragment.addTextProperties.setShowBackground(false);
            fragment.previewText.setBackgroundResource(0);
            fragment.previewText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            // A check that comes without a press while the properties have the background off is
            // undone, and the switch is unchecked again.
            if (!fragment.switchBackgroundTexture.isPressed() && !fragment.addTextProperties.isShowBackground()) {
                fragment.switchBackgroundTexture.setChecked(false);
                fragment.addTextProperties.setShowBackground(false);
            } else {
                fragment.addTextProperties.setShowBackground(true);
            }

            fragment.initPreviewText();
        }
    }

    public AddTextBackgroundListener(TextEditorDialogFragment fragment) {
        this.fragment = fragment;
    }
}
