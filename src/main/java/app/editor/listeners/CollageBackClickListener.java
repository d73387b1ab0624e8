/*
 * Turns a click into a call to the collage activity's onBackPressed, so the button does whatever
 * that back handling does.
 */
package app.editor.listeners;

import android.view.View;

import com.soldara.mansuit.editor.activities.CollageViewActivity;

public final class CollageBackClickListener implements View.OnClickListener {
    public final CollageViewActivity activity;

    public CollageBackClickListener(CollageViewActivity collageViewActivity) {
        this.activity = collageViewActivity;
    }

    public final void onClick(View v) {
        this.activity.onBackPressed();
    }
}
