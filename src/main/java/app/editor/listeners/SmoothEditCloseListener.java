/*
 * Finishes the smooth edit activity without setting a result, so the caller gets the default
 * canceled result.
 */
package app.editor.listeners;

import android.view.View;

import com.soldara.mansuit.editor.activities.SmoothEditActivity;

public final class SmoothEditCloseListener implements View.OnClickListener {
    public final SmoothEditActivity activity;

    public SmoothEditCloseListener(SmoothEditActivity smoothEditActivity) {
        this.activity = smoothEditActivity;
    }

    public final void onClick(View v) {
        this.activity.finish();
    }
}
