// Stand-in for Google Mobile Ads (not served): a banner that never fills and so stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void destroy() {
    }

    /**
     * Hides itself and always reports no fill; unit id and size go unchecked.
     */
    public void loadAd(AdRequest request) {
        setVisibility(GONE);
        MobileAds.onMain(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(LoadAdError.noFill());
            }
        });
    }
}
