/*
 * Acts as a back button. When the context is an Activity that is not already finishing, it
 * triggers the activity's normal back handling; with any other context the click does nothing.
 */
package app.picker.grid;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class ActivityBackClickListener implements View.OnClickListener {

    public final Context context;

    public ActivityBackClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        if (this.context instanceof Activity) {
            Activity activity = (Activity) this.context;
            if (!activity.isFinishing()) {
                activity.onBackPressed();
            }
        }
    }

}
