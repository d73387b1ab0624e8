/*
 * Sends a click to onBackPressed on the Exit_Activity given at construction, giving the on-screen
 * back button the same path as the system key.
 */
package app.editor.listeners;

import android.view.View;

import com.soldara.mansuit.editor.activities.Exit_Activity;

public final class ExitBackClickListener implements View.OnClickListener {
    public final Exit_Activity activity;

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }

    public ExitBackClickListener(Exit_Activity activity) {
        this.activity = activity;
    }
}
