/*
 * Shows a loaded native ad on SaveAndShareActivity. The ad is kept in nativeAds, and a
 * unifiednativead view is inflated and filled through populateUnifiedNativeAdView.
 * admob_native_container is emptied before the view is added, so an earlier ad view is replaced
 * rather than stacked.
 */
package app.editor.listeners;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.activities.SaveAndShareActivity;

public final class SaveNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final SaveAndShareActivity activity;

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAds) {
        activity.nativeAds = nativeAds;
        NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.unifiednativead, null);
        activity.populateUnifiedNativeAdView(nativeAds, adView);
        activity.admob_native_container.removeAllViews();
        activity.admob_native_container.addView(adView);
    }

    public SaveNativeAdListener(SaveAndShareActivity activity) {
        this.activity = activity;
    }
}
