/*
 * Captures the filter screen's frame layout as a bitmap and stores it in Utils.finalsavebit. It
 * then dismisses the dialog if it is still showing and starts the activity's saveImage task. The
 * photo editor view is locked before the capture.
 */
package app.editor.listeners;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;

import com.soldara.mansuit.editor.activities.FilterOfSuitsActivity;
import com.soldara.mansuit.editor.utils.Utils;

public final class FilterSaveClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final FilterOfSuitsActivity activity;

    public FilterSaveClickListener(FilterOfSuitsActivity filterOfSuitsActivity, AlertDialog alertDialog) {
        this.activity = filterOfSuitsActivity;
        this.dialog = alertDialog;
    }

    public final void onClick(View v) {
        activity.photoEditorView.setLocked(true);
        activity.frameLayout.setDrawingCacheEnabled(true);
        activity.frameLayout.buildDrawingCache();
        Bitmap savebitmap = Bitmap.createBitmap(activity.frameLayout.getDrawingCache());
        activity.frameLayout.destroyDrawingCache();
        Utils.finalsavebit = savebitmap;
        // The check lets the save go on even when the dialog has already been closed.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        activity.new saveImage().execute(new Void[0]);
    }
}
