package app.editor.listeners;

import androidx.fragment.app.FragmentManager;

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
        CollageViewActivity activity = this.activity;
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        supportFragmentManager.beginTransaction().remove(activity.stickFragment).commit();
    }
}
