/*
 * Fallback for CustomTabActivityHelper that fires a plain ACTION_VIEW intent, so the system
 * chooses the app that shows the page.
 */
package com.soldara.mansuit.editor.game;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Opens the page in any app that can view it when no custom tab is available. */
public class WebviewFallback implements CustomTabActivityHelper.CustomTabFallback {
    @Override
    public void openUri(Activity activity, Uri uri) {
        // startActivity throws ActivityNotFoundException when no installed app can view the Uri.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
