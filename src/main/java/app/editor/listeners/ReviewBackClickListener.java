/*
 * Sends a click from any view to onBackPressed on the Review_Activity given at construction,
 * matching the system back key.
 */
package app.editor.listeners;

import android.view.View;

import com.soldara.mansuit.editor.activities.Review_Activity;

public final class ReviewBackClickListener implements View.OnClickListener {
    public final Review_Activity activity;

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }

    public ReviewBackClickListener(Review_Activity activity) {
        this.activity = activity;
    }
}
