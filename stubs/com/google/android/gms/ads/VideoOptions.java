/* Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: no ad ever fills. */
package com.google.android.gms.ads;

public class VideoOptions {
    public static class Builder {
        private boolean startMuted = true;

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        /**
         * Drops startMuted here, unlike the SDK.
         */
        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
