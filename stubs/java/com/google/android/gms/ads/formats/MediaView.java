// Plain stand-in for the unavailable Google Mobile Ads SDK: an ordinary FrameLayout; media content is accepted and ignored.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaContent(UnifiedNativeAd.MediaContent mediaContent) {
    }
}
