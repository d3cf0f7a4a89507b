// Stand-in for the ad SDK's VideoOptions: carries nothing, as no video plays here.
package com.google.android.gms.ads;

public class VideoOptions {
    public static class Builder {
        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
