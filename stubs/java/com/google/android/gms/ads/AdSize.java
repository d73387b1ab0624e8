// Stand-in for Google Mobile Ads (not served): a banner size, which no banner ever fills.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    /**
     * Ignores the width and returns an empty size, unlike the SDK, which computes one.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
