/*
 * Clears the editor's current sticker selection, then opens the text fragment, so no sticker stays
 * selected while text is being added.
 */
package app.editor.listeners;

import android.view.View;

import com.soldara.mansuit.editor.activities.EditImageActivity;

public final class EditImageTextClickListener implements View.OnClickListener {
    public final EditImageActivity activity;

    public EditImageTextClickListener(EditImageActivity editImageActivity) {
        this.activity = editImageActivity;
    }

    public final void onClick(View v) {
        activity.mPhotoEditorView.setHandlingSticker(null);
        activity.openTextFragment();
    }
}
