// Stand-in for Google Mobile Ads (not served): no ad is ever filled, so the app runs as without ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /**
     * Only posts completion on the main thread; no adapters or SDK are set up.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            onMain(() -> listener.onInitializationComplete(new InitializationStatus()));
        }
    }

    /** Runs the callback later on the main thread, as the SDK delivers its callbacks. */
    public static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
