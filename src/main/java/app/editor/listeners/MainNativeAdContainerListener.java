/*
 * When a native ad loads, stores it on the activity, inflates the unifiednativead layout and fills
 * it through populateUnifiedNativeAdView. The filled view becomes the only child of
 * admob_native_container.
 */
package app.editor.listeners;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.activities.MainActivity;

public final class MainNativeAdContainerListener implements NativeAd.OnNativeAdLoadedListener {
    public final MainActivity activity;

    public MainNativeAdContainerListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void onNativeAdLoaded(NativeAd nativeAd) {
        activity.nativeAds = nativeAd;
        NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.unifiednativead, null);
        activity.populateUnifiedNativeAdView(nativeAd, adView);
        // Removing the old children first means a later load replaces the previous ad view instead
        // of stacking beside it.
        activity.admob_native_container.removeAllViews();
        activity.admob_native_container.addView(adView);
    }
}
