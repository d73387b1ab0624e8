/*
 * Closes the app from Exit_Activity when the confirm view is clicked.
 */
package app.editor.listeners;

import android.view.View;

import com.soldara.mansuit.editor.activities.Exit_Activity;
import com.soldara.mansuit.editor.utils.MyApplication;

import java.util.Objects;

public final class ExitConfirmClickListener implements View.OnClickListener {
    public final Exit_Activity activity;

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(this.activity);
        // The flag on the shared appOpenManager is set before finishAffinity, which finishes this
        // activity and those below it in its task.
        MyApplication.appOpenManager.isAdShow = true;
        this.activity.finishAffinity();
    }

    public ExitConfirmClickListener(Exit_Activity activity) {
        this.activity = activity;
    }
}
