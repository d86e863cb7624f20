// Plain stand-in for the unavailable Google Mobile Ads SDK: the shape of a native ad; none is ever served here.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class UnifiedNativeAd {
    /** Releases the ad. */
    public abstract void a();

    /** Advertiser, or null. */
    public abstract String b();

    /** Body text, or null. */
    public abstract String c();

    /** Call-to-action text, or null. */
    public abstract String d();

    /** Headline. */
    public abstract String e();

    /** Icon, or null. */
    public abstract Image f();

    /** Media content shown in the MediaView. */
    public abstract MediaContent h();

    /** Price, or null. */
    public abstract String i();

    /** Star rating, or null. */
    public abstract Double j();

    /** Store, or null. */
    public abstract String k();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }

    public interface MediaContent {
    }

    public abstract static class Image {
        /** The image as a drawable. */
        public abstract Drawable a();
    }
}
