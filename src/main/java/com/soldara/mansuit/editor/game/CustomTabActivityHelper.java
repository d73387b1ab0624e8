/*
 * Opens a web page in a Chrome Custom Tab when some installed browser offers them, and otherwise
 * passes it to a caller-supplied fallback such as WebviewFallback.
 */
package com.soldara.mansuit.editor.game;

import android.app.Activity;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;

public class CustomTabActivityHelper {

    /**
     * Opens the page in a custom tab when a browser offers them, else hands it to the fallback.
     */
    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri, CustomTabFallback fallback) {
        // With a null package list, CustomTabsClient picks a default provider of custom tabs, or
        // gives null when no browser supports them.
        String packageName = CustomTabsClient.getPackageName(activity, null);
        if (packageName == null) {
            fallback.openUri(activity, uri);
        } else {
            // Pinning the intent to that package makes the tab open in the provider that was just
            // found.
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.launchUrl(activity, uri);
        }
    }

    public interface CustomTabFallback {
        void openUri(Activity activity, Uri uri);
    }
}
