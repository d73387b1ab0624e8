/*
 * Sends a click from any view to onBackPressed on the FilterOfSuitsActivity given at construction,
 * matching the system back key.
 */
package app.editor.listeners;

import android.view.View;

import com.soldara.mansuit.editor.activities.FilterOfSuitsActivity;

public final class FilterBackClickListener implements View.OnClickListener {
    public final FilterOfSuitsActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }

    public FilterBackClickListener(FilterOfSuitsActivity activity) {
        this.activity = activity;
    }
}
