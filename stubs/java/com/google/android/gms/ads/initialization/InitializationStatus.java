// Stand-in for Google Mobile Ads (not served): the initialization result.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
