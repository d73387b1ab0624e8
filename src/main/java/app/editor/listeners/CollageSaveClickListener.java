/*
 * Saves the collage on click, but only while write-storage permission is held; without it the
 * click does nothing here. First it resets the editing UI: no sticker is selected, the sticker
 * panel slides down, the tools list slides up, the puzzle is locked, the tool mode becomes NONE
 * and the sticker grid is hidden. It then starts the activity's SavePuzzleAsFile task with two
 * bitmaps rendered from the puzzle view.
 */
package app.editor.listeners;

import android.view.View;

import com.soldara.mansuit.editor.activities.CollageViewActivity;
import com.soldara.mansuit.editor.picker.utils.PermissionsUtils;
import com.soldara.mansuit.editor.tools.ToolType;
import com.soldara.mansuit.editor.utils.FileUtils;

public final class CollageSaveClickListener implements View.OnClickListener {
    public final CollageViewActivity activity;

    public CollageSaveClickListener(CollageViewActivity collageViewActivity) {
        this.activity = collageViewActivity;
    }

    public final void onClick(View v) {
        if (PermissionsUtils.checkWriteStoragePermission(activity)) {
            activity.puzzleView.setHandlingSticker(null);
            activity.slideDown(activity.stickerLayout);
            activity.slideUp(activity.mRvTools);
            activity.slideDownSaveView();
            activity.puzzleView.setLocked(true);
            activity.puzzleView.setTouchEnable(true);
            activity.currentMode = ToolType.NONE;
            activity.sticker_grid_fragment_container.setVisibility(View.GONE);
            // Both bitmaps are rendered on the click thread before execute is called, after the UI
            // reset above.
            activity.new SavePuzzleAsFile().execute(FileUtils.createBitmap(activity.puzzleView, 1920), activity.puzzleView.createBitmap());
        }
    }
}
