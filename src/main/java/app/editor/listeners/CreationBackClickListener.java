/*
 * Treats a click as a back press by calling the creation activity's onBackPressed, so it shares
 * whatever that method does.
 */
package app.editor.listeners;

import android.view.View;

import com.soldara.mansuit.editor.activities.Creation_Activity;

public final class CreationBackClickListener implements View.OnClickListener {
    public final Creation_Activity activity;

    public CreationBackClickListener(Creation_Activity creation_Activity) {
        this.activity = creation_Activity;
    }

    public final void onClick(View v) {
        this.activity.onBackPressed();
    }
}
