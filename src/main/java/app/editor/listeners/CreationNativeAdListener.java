/*
 * Shows a newly loaded native ad on Creation_Activity. The ad is kept in the activity's nativeAds
 * field, and a small_native view is inflated and filled through populateUnifiedNativeAdView.
 * frmlay is cleared before the view is added, so an earlier ad view is replaced rather than
 * stacked.
 */
package app.editor.listeners;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.activities.Creation_Activity;

public final class CreationNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final Creation_Activity activity;

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAds) {
        activity.nativeAds = nativeAds;
        NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.small_native, null);
        activity.populateUnifiedNativeAdView(nativeAds, adView);
        activity.frmlay.removeAllViews();
        activity.frmlay.addView(adView);
    }

    public CreationNativeAdListener(Creation_Activity activity) {
        this.activity = activity;
    }
}
