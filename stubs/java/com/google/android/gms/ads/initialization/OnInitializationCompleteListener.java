// Plain stand-in for the unavailable Google Mobile Ads SDK: called by MobileAds.initialize once it is done.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
