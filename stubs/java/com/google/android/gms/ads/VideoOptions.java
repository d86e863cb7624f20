// Plain stand-in for the unavailable Google Mobile Ads SDK: video options, accepted and ignored.
package com.google.android.gms.ads;

public class VideoOptions {
    private VideoOptions() {
    }

    public static class Builder {
        /** Sets the single boolean option the app passes. */
        public Builder a(boolean value) {
            return this;
        }

        /** Builds the options. */
        public VideoOptions a() {
            return new VideoOptions();
        }
    }
}
