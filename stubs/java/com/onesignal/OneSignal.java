// Stand-in for the OneSignal push SDK (not served): sends and receives nothing.
package com.onesignal;

import android.content.Context;

/**
 * Both calls do nothing here, whereas the OneSignal SDK sets itself up and registers the device
 * for push notifications on them.
 */
public final class OneSignal {
    private OneSignal() {
    }

    public static void initWithContext(Context context) {
    }

    public static void setAppId(String id) {
    }
}
