/*
 * Accepts the smooth edit: hands the activity's static bitmap to MyUtils.bitmap, reports success
 * to the caller and finishes.
 */
package app.editor.listeners;

import android.view.View;

import com.soldara.mansuit.editor.activities.SmoothEditActivity;
import com.soldara.mansuit.editor.suit_module.MyUtils;

public final class SmoothEditDoneListener implements View.OnClickListener {
    public final SmoothEditActivity activity;

    public SmoothEditDoneListener(SmoothEditActivity smoothEditActivity) {
        this.activity = smoothEditActivity;
    }

    public final void onClick(View v) {
        SmoothEditActivity activity = this.activity;
        // Assigned before finish, so the bitmap is already in place when the caller handles the
        // result.
        MyUtils.bitmap = SmoothEditActivity.bitmap;
        // -1 is the value of Activity.RESULT_OK.
        activity.setResult(-1);
        activity.finish();
    }
}
