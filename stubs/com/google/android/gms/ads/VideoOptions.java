// Stand-in for the Google Mobile Ads SDK (old pre-20 API), an ad service that can't be had here:
// only the members this app calls.
package com.google.android.gms.ads;

/** How video ads play. */
public final class VideoOptions {
    private final boolean startMuted;

    private VideoOptions(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static final class Builder {
        private boolean startMuted = true;

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions(startMuted);
        }
    }
}
