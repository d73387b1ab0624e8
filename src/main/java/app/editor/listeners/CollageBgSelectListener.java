/*
 * Reacts to the sticker picker's cancel callback by detaching the fragment held in the collage
 * activity's stickFragment field.
 */
package app.editor.listeners;

import com.soldara.mansuit.editor.activities.CollageViewActivity;
import com.soldara.mansuit.editor.sticker_module.fragment.StickFragment;

/**
 * Handles cancel in the collage sticker picker by removing stickFragment.
 */
public final class CollageBgSelectListener implements StickFragment.BGSelectListener {
    public final CollageViewActivity activity;

    public CollageBgSelectListener(CollageViewActivity collageViewActivity) {
        this.activity = collageViewActivity;
    }

    public final void onBGSelectFragmentCancel() {
        // commit() queues the removal, so the fragment goes away later on the main thread rather
        // than at once.
        activity.getSupportFragmentManager().beginTransaction().remove(activity.stickFragment).commit();
    }
}
