/*
 * Asks the app open manager to show its ad if one is available; one shared stateless instance
 * serves every caller.
 */
package app.editor.listeners;

import com.soldara.mansuit.editor.utils.MyApplication;

public final class ShowAdRunnable implements Runnable {
    public static final ShowAdRunnable INSTANCE = new ShowAdRunnable();

    public final void run() {
        MyApplication.appOpenManager.showAdIfAvailable(true);
    }
}
