/*
 * Runs after the filter screen's saveImage task, with the path it was given. It shows a toast
 * naming the app's folder, opens SaveAndShareActivity with the path, and then shows an
 * interstitial if one is loaded and the activity is not marked as left.
 */
package app.editor.listeners;

import android.content.Intent;
import android.widget.Toast;

import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.activities.FilterOfSuitsActivity;
import com.soldara.mansuit.editor.activities.SaveAndShareActivity;
import com.soldara.mansuit.editor.utils.MyApplication;

public final class SaveImageResultRunnable implements Runnable {
    public final FilterOfSuitsActivity.saveImage task;
    public final String path;

    public SaveImageResultRunnable(FilterOfSuitsActivity.saveImage task, String path) {
        this.task = task;
        this.path = path;
    }

    public final void run() {
        FilterOfSuitsActivity activity = this.task.activity();
        Toast.makeText(activity.getApplicationContext(),
                "Your Image is stored in " + activity.getResources().getString(R.string.app_name) + "Folder", Toast.LENGTH_LONG).show();
        Intent intent = new Intent(activity, SaveAndShareActivity.class);
        // The path is passed under the "path" extra key, so a receiver must read it under that
        // name.
        intent.putExtra("path", this.path);
        activity.startActivity(intent);
        try {
            if (activity.mInterstitialAd != null && !activity.isactivityleft) {
                activity.mInterstitialAd.show(activity);
                // This is set only after show returns; if show throws, the catch skips it and just
                // prints the trace.
                MyApplication.appOpenManager.isAdShow = Boolean.TRUE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
