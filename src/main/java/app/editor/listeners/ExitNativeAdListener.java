/*
 * Shows a loaded native ad on Exit_Activity. The ad is kept in nativeAds, and a unifiednativead
 * view is inflated and filled through populateUnifiedNativeAdView. frmlay is emptied before the
 * view is added, so any earlier ad view is replaced rather than stacked.
 */
package app.editor.listeners;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.activities.Exit_Activity;

public final class ExitNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final Exit_Activity activity;

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAds) {
        activity.nativeAds = nativeAds;
        NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.unifiednativead, null);
        activity.populateUnifiedNativeAdView(nativeAds, adView);
        activity.frmlay.removeAllViews();
        activity.frmlay.addView(adView);
    }

    public ExitNativeAdListener(Exit_Activity activity) {
        this.activity = activity;
    }
}
