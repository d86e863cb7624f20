// Plain stand-in for the unavailable Google Mobile Ads SDK: video options, accepted and ignored.
package com.google.android.gms.ads;

public class VideoOptions {
    private VideoOptions() {
    }

    public static class Builder {
        /** Whether video ads start muted. */
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        /** Builds the options. */
        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
