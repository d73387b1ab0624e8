/*
 * Shares the photo on the pager's current page of MyPhotoShowingActivity through a system chooser.
 * It uses the same text and FileProvider authority as the share button on the save screen.
 */
package app.editor.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import androidx.core.content.FileProvider;

import app.util.StringHelper;

import com.soldara.mansuit.editor.activities.MyPhotoShowingActivity;

import java.io.File;

public final class SharePhotoListener implements OnClickListener {
    public final MyPhotoShowingActivity activity;

    public SharePhotoListener(MyPhotoShowingActivity myPhotoShowingActivity) {
        this.activity = myPhotoShowingActivity;
    }

    @Override
    public final void onClick(View view) {
        // Stores the current page in currentPosition before using it to pick the image path, so
        // the shared file is the one on screen.
        this.activity.currentPosition = this.activity.vp.getCurrentItem();
        Intent intent = new Intent(Intent.ACTION_SEND);
        StringBuilder shareText = StringHelper.builderOf("https://play.google.com/store/apps/details?id=");
        shareText.append(this.activity.getPackageName());
        intent.putExtra(Intent.EXTRA_TEXT, shareText.toString());
        intent.setType("image/*");
        Context applicationContext = this.activity.getApplicationContext();
        // The authority must match a FileProvider declared for the package; a file outside its
        // paths makes getUriForFile throw IllegalArgumentException.
        String authority = this.activity.getPackageName() + ".provider";
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(applicationContext, authority, new File(this.activity.images.get(this.activity.currentPosition))));
        this.activity.startActivity(Intent.createChooser(intent, "Share"));
    }
}
