// Stand-in for the ad SDK's VideoController: no video plays here, so callbacks are kept but never fired.
package com.google.android.gms.ads;

public class VideoController {
    private final boolean video;

    public VideoController(boolean hasVideo) {
        video = hasVideo;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {}

    public boolean a() {
        return video;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void a() {}
    }
}
