// Plain stand-in for the unavailable Google Mobile Ads SDK: the shape of a native ad; none is ever served here.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class UnifiedNativeAd {
    /** Releases the ad. */
    public abstract void destroy();

    /** Advertiser, or null. */
    public abstract String getAdvertiser();

    /** Body text, or null. */
    public abstract String getBody();

    /** Call-to-action text, or null. */
    public abstract String getCallToAction();

    /** Headline. */
    public abstract String getHeadline();

    /** Icon, or null. */
    public abstract Image getIcon();

    /** Media content shown in the MediaView. */
    public abstract MediaContent getMediaContent();

    /** Price, or null. */
    public abstract String getPrice();

    /** Star rating, or null. */
    public abstract Double getStarRating();

    /** Store, or null. */
    public abstract String getStore();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }

    public interface MediaContent {
    }

    public abstract static class Image {
        /** The image as a drawable. */
        public abstract Drawable getDrawable();
    }
}
