package app.addtext.listeners;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.soldara.mansuit.editor.features.addtext.TextEditorDialogFragment;

public final class AddTextFullScreenListener implements CompoundButton.OnCheckedChangeListener {
    public final TextEditorDialogFragment fragment;

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // -1 is MATCH_PARENT and -2 WRAP_CONTENT: full screen stretches the preview to the row's
        // width, otherwise it wraps its text; height always wraps.
        if (!isChecked) {
            fragment.previewText.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        } else {
            fragment.previewText.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        }
        fragment.addTextProperties.setFullScreen(isChecked);
    }

    public AddTextFullScreenListener(TextEditorDialogFragment fragment) {
        this.fragment = fragment;
    }
}
