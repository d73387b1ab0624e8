/*
 * Shares one saved photo through the system chooser. The send intent carries a text line with a
 * store listing URL built from the package name. The image goes in EXTRA_STREAM as a FileProvider
 * content URI for the file at the stored position of adapter.list.
 */
package app.editor.listeners;

import android.content.Intent;
import android.view.View;

import androidx.core.content.FileProvider;

import com.soldara.mansuit.editor.activities.MyPhotoCreationActivity;

import java.io.File;
import java.util.Objects;

public final class PhotoShareClickListener implements View.OnClickListener {
    public final MyPhotoCreationActivity.MyPhotosAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        MyPhotoCreationActivity.MyPhotosAdapter adapter = this.adapter;
        int position = this.position;
        Objects.requireNonNull(adapter);
        Intent intent = new Intent(Intent.ACTION_SEND);
        StringBuilder sb = new StringBuilder();
        sb.append("https://play.google.com/store/apps/details?id=");
        sb.append(adapter.photoCreationActivity.getPackageName());
        intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
        intent.setType("image/*");

        // The provider authority is the package name plus ".provider", so package a.b gives
        // a.b.provider. It must match a provider the app declares, or getUriForFile throws
        // IllegalArgumentException.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(adapter.photoCreationActivity.getApplicationContext(),
                adapter.photoCreationActivity.getPackageName() + ".provider",
                new File(adapter.list.get(position))));
        adapter.photoCreationActivity.startActivity(Intent.createChooser(intent, "Share"));
    }

    public PhotoShareClickListener(MyPhotoCreationActivity.MyPhotosAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
