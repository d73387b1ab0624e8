/*
 * Handles the main screen's popup menu by item id. Feedback opens Review_Activity, privacy policy
 * opens a web page, rate shows a RateDialog, and share sends the app's store listing link through
 * a chooser. Every path returns false, the four handled items included, so no click is reported as
 * consumed.
 */
package app.editor.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.activities.MainActivity;
import com.soldara.mansuit.editor.activities.Review_Activity;
import com.soldara.mansuit.editor.dialog.RateDialog;

public final class MainPopupMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final MainActivity activity;

    public MainPopupMenuListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.feedback:
                this.activity.startActivity(new Intent(this.activity, Review_Activity.class));
                break;
            case R.id.privacy_policy:
                // Any failure to start a viewer, such as no app able to open the page, is
                // swallowed, so the item then does nothing.
                try {
                    this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/policy")));
                    break;
                } catch (Exception unused) {
                    break;
                }
            case R.id.rate_us:
                new RateDialog(this.activity, false).show();
                break;
            case R.id.share_friend:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, this.activity.getString(R.string.app_name));
                // The store listing URL ends in getPackageName(), so the shared link always points
                // at the installed package.
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + this.activity.getPackageName());
                this.activity.startActivity(Intent.createChooser(intent, "Choose"));
                break;
        }
        return false;
    }
}
