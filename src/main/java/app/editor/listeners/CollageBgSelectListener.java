package app.editor.listeners;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import com.soldara.mansuit.editor.activities.CollageViewActivity;
import com.soldara.mansuit.editor.sticker_module.fragment.StickFragment;

/**
 * Handles cancel in the collage background picker by committing a transaction for stickFragment.
 */
public final class CollageBgSelectListener implements StickFragment.BGSelectListener {
    public final CollageViewActivity activity;

    public CollageBgSelectListener(CollageViewActivity collageViewActivity) {
        this.activity = collageViewActivity;
    }

    public final void onBGSelectFragmentCancel() {
        CollageViewActivity activity = this.activity;
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        // The transaction is built directly on the support FragmentManager, not through
        // beginTransaction.
        BackStackRecord transaction = new BackStackRecord(supportFragmentManager);
        transaction.q(activity.stickFragment);
        transaction.d();
    }
}
