/*
 * Handles clicks on the collage screen's toolbar: close buttons, per-tool save buttons, and tab
 * buttons that only call a selector on CollageViewActivity. Save buttons slide the tool panel
 * down, bring the tool list back up, hide the save bar, and lock the puzzle view and turn its
 * touch back on. Some also copy the view's current layout or background into activity fields.
 * Cases that end in break go on to reset currentMode to NONE after the switch. Cases that return
 * skip that step, so the filter and sticker saves set NONE themselves.
 */
package app.editor.listeners;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;

import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.activities.CollageViewActivity;
import com.soldara.mansuit.editor.features.puzzle.adapter.PuzzleBackgroundAdapter;
import com.soldara.mansuit.editor.tools.ToolType;

import java.util.Objects;

public final class CollageToolbarListener implements OnClickListener {
    public final CollageViewActivity collageViewActivity;

    public CollageToolbarListener(CollageViewActivity collageViewActivity) {
        this.collageViewActivity = collageViewActivity;
    }

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(collageViewActivity);
        switch (view.getId()) {
            case R.id.imgCloseBackground:
            case R.id.imgCloseFilter:
            case R.id.imgCloseLayout:
            case R.id.imgCloseSticker:
            case R.id.imgCloseText:
                // Every close button takes the same path: hide the save bar, then leave the
                // current tool through the activity's back handling.
                collageViewActivity.slideDownSaveView();
                collageViewActivity.onBackPressed();
                return;
            case R.id.imgSaveBackground:
                collageViewActivity.slideDown(collageViewActivity.changeBackgroundLayout);
                collageViewActivity.slideUp(collageViewActivity.mRvTools);
                collageViewActivity.slideDownSaveView();
                collageViewActivity.redrawCollage();
                collageViewActivity.puzzleView.setLocked(true);
                collageViewActivity.puzzleView.setTouchEnable(true);
                // Records the current background as the saved state. Mode 0 is a plain colour,
                // read from the view as a ColorDrawable. Mode 1 clears both the colour and bitmap
                // flags, and any other mode is marked as a bitmap. For non-zero modes the view's
                // drawable is kept, while the colour case sets it to null.
                if (collageViewActivity.puzzleView.getBackgroundResourceMode() != 0) {
                    PuzzleBackgroundAdapter.SquareView currentBackgroundState = collageViewActivity.currentBackgroundState;
                    if (collageViewActivity.puzzleView.getBackgroundResourceMode() != 1) {
                        currentBackgroundState.isColor = false;
                        currentBackgroundState.isBitmap = true;
                    } else {
                        currentBackgroundState.isColor = false;
                        currentBackgroundState.isBitmap = false;
                    }
                    currentBackgroundState.drawable = collageViewActivity.puzzleView.getBackground();
                    break;
                }
                collageViewActivity.currentBackgroundState.isColor = true;
                collageViewActivity.currentBackgroundState.isBitmap = false;
                collageViewActivity.currentBackgroundState.color = ((ColorDrawable) collageViewActivity.puzzleView.getBackground()).getColor();
                collageViewActivity.currentBackgroundState.drawable = null;
                break;
            case R.id.imgSaveFilter:
                collageViewActivity.slideDown(collageViewActivity.filterLayout);
                collageViewActivity.slideUp(collageViewActivity.mRvTools);
                collageViewActivity.currentMode = ToolType.NONE;
                collageViewActivity.slideDownSaveView();
                collageViewActivity.puzzleView.setTouchEnable(true);
                return;
            case R.id.imgSaveLayout:
                collageViewActivity.slideUp(collageViewActivity.mRvTools);
                collageViewActivity.slideDown(collageViewActivity.changeLayoutLayout);
                collageViewActivity.slideDownSaveView();
                collageViewActivity.redrawCollage();
                // Copies the layout, corner radius, padding and aspect ratio from the puzzle view
                // into the activity, so the activity's fields match what the view now shows.
                collageViewActivity.puzzleLayout = collageViewActivity.puzzleView.getPuzzleLayout();
                collageViewActivity.pieceBorderRadius = collageViewActivity.puzzleView.getPieceRadian();
                collageViewActivity.piecePadding = collageViewActivity.puzzleView.getPiecePadding();
                collageViewActivity.puzzleView.setLocked(true);
                collageViewActivity.puzzleView.setTouchEnable(true);
                collageViewActivity.currentAspect = collageViewActivity.puzzleView.getAspectRatio();
                break;
            case R.id.imgSaveSticker:
                // Clearing the handling sticker drops the current selection before the panel
                // closes and the view is locked.
                collageViewActivity.puzzleView.setHandlingSticker(null);
                collageViewActivity.slideDown(collageViewActivity.stickerLayout);
                collageViewActivity.slideUp(collageViewActivity.mRvTools);
                collageViewActivity.slideDownSaveView();
                collageViewActivity.puzzleView.setLocked(true);
                collageViewActivity.puzzleView.setTouchEnable(true);
                collageViewActivity.currentMode = ToolType.NONE;
                // Also hides the sticker picker container, which the other save buttons leave as
                // it is.
                collageViewActivity.sticker_grid_fragment_container.setVisibility(View.GONE);
                return;
            case R.id.imgSaveText:
                collageViewActivity.puzzleView.setHandlingSticker(null);
                collageViewActivity.puzzleView.setLocked(true);
                // Hides the add-text button along with the text panel.
                collageViewActivity.addNewText.setVisibility(View.GONE);
                collageViewActivity.slideDown(collageViewActivity.textLayout);
                collageViewActivity.slideUp(collageViewActivity.mRvTools);
                collageViewActivity.slideDownSaveView();
                collageViewActivity.puzzleView.setLocked(true);
                collageViewActivity.puzzleView.setTouchEnable(true);
                break;
            // The remaining ids are tabs inside open tools; they hand off to the activity and
            // return without touching currentMode.
            case R.id.tv_blur:
                collageViewActivity.selectBackgroundBlur();
                return;
            case R.id.tv_change_border:
                collageViewActivity.selectBorderTool();
                return;
            case R.id.tv_change_layout:
                collageViewActivity.selectLayoutTool();
                return;
            case R.id.tv_change_ratio:
                collageViewActivity.selectRatioTool();
                return;
            case R.id.tv_color:
                collageViewActivity.selectBackgroundColorTab();
                return;
            case R.id.tv_radian:
                collageViewActivity.selectBackgroundGradientTab();
                return;
            // Clicks from any other view are ignored.
            default:
                return;
        }
        // Reached only by the background, layout and text saves, which end with break.
        collageViewActivity.currentMode = ToolType.NONE;
    }
}
