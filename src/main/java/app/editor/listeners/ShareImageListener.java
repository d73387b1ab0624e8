/*
 * Shares a saved image file from SaveAndShareActivity through a system chooser titled Share.
 */
package app.editor.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import androidx.core.content.FileProvider;

import app.util.StringHelper;

import com.soldara.mansuit.editor.activities.SaveAndShareActivity;

import java.io.File;
import java.util.Objects;

public final class ShareImageListener implements OnClickListener {
    public final SaveAndShareActivity activity;
    public final File file;

    public ShareImageListener(SaveAndShareActivity saveAndShareActivity, File file) {
        this.activity = saveAndShareActivity;
        this.file = file;
    }

    @Override
    public final void onClick(View view) {
        SaveAndShareActivity saveAndShareActivity = this.activity;
        File file = this.file;
        Objects.requireNonNull(saveAndShareActivity);
        // Builds an ACTION_SEND intent whose text is the app's store listing address ending in the
        // package name, and whose stream is a content Uri for the file.
        Intent intent = new Intent(Intent.ACTION_SEND);
        StringBuilder shareText = StringHelper.builderOf("https://play.google.com/store/apps/details?id=");
        shareText.append(saveAndShareActivity.getPackageName());
        intent.putExtra(Intent.EXTRA_TEXT, shareText.toString());
        intent.setType("image/*");
        Context applicationContext = saveAndShareActivity.getApplicationContext();
        // The authority is the package name plus .provider and must match a FileProvider declared
        // by the app. FileProvider.getUriForFile throws IllegalArgumentException when the file
        // lies outside that provider's configured paths.
        String authority = saveAndShareActivity.getPackageName() + ".provider";
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(applicationContext, authority, file));
        saveAndShareActivity.startActivity(Intent.createChooser(intent, "Share"));
    }
}
