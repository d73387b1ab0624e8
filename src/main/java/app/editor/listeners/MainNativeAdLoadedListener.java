/*
 * Stores a loaded native ad on the activity and fills a newly inflated unifiednativead view with
 * it, but never adds that view to any layout.
 */
package app.editor.listeners;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.activities.MainActivity;

public final class MainNativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final MainActivity activity;

    public MainNativeAdLoadedListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void onNativeAdLoaded(NativeAd nativeAd) {
        try {
            activity.nativeAds = nativeAd;
            activity.populateUnifiedNativeAdView(nativeAd, (NativeAdView) activity.getLayoutInflater().inflate(R.layout.unifiednativead, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
