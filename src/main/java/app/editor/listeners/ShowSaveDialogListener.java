/*
 * Click handler bound to one FilterOfSuitsActivity: it reads that activity's public frameLayout
 * field to snapshot the frame into its drawing cache, then calls the activity's SaveDialog. The
 * steps must run in this order, because the cache has to be built before the dialog uses it.
 */
package app.editor.listeners;

import android.view.View;

import com.soldara.mansuit.editor.activities.FilterOfSuitsActivity;

public final class ShowSaveDialogListener implements View.OnClickListener {
    public final FilterOfSuitsActivity activity;

    @Override
    public final void onClick(View view) {
        FilterOfSuitsActivity filterOfSuitsActivity = this.activity;
        // The frame's current content is cached as a drawing before SaveDialog runs.
        filterOfSuitsActivity.frameLayout.setDrawingCacheEnabled(true);
        filterOfSuitsActivity.frameLayout.refreshDrawableState();
        filterOfSuitsActivity.frameLayout.buildDrawingCache();
        filterOfSuitsActivity.SaveDialog();
    }

    public ShowSaveDialogListener(FilterOfSuitsActivity activity) {
        this.activity = activity;
    }
}
