// Stand-in for the ad SDK's UnifiedNativeAd: a plain holder of the values a test serves through
// AdLoader.serveNextLoad; no ad network here.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;
import java.util.List;

public class UnifiedNativeAd {
    private final String headline, body, callToAction, price, store, advertiser;
    private final NativeAd.Image icon;
    private final List<NativeAd.Image> images;
    private final Double starRating;
    private final VideoController video;

    /**
     * A public constructor lets a test build an ad directly; in the ad SDK the class is abstract
     * and only the SDK makes its ads.
     */
    public UnifiedNativeAd(String headline, String body, String callToAction, NativeAd.Image icon,
            List<NativeAd.Image> images, String price, String store, Double starRating, String advertiser,
            boolean hasVideo) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon;
        this.images = images;
        this.price = price;
        this.store = store;
        this.starRating = starRating;
        this.advertiser = advertiser;
        video = new VideoController(hasVideo);
    }

    public VideoController j() {
        return video;
    }

    public List<NativeAd.Image> f() {
        return images;
    }

    public String d() {
        return headline;
    }

    public String b() {
        return body;
    }

    public String c() {
        return callToAction;
    }

    public NativeAd.Image e() {
        return icon;
    }

    public String g() {
        return price;
    }

    public String i() {
        return store;
    }

    public Double h() {
        return starRating;
    }

    public String a() {
        return advertiser;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
