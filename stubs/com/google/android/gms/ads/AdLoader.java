// Stand-in for the ad SDK's native AdLoader: no ad network here, so every load answers "no fill" (code 3)
// to the AdListener, posted to the main looper. Test hook: serveNextLoad(ad) makes the next loadAd hand
// that ad to the OnUnifiedNativeAdLoadedListener instead; it is used up by that load (null resets it).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private static UnifiedNativeAd served;
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public static void serveNextLoad(UnifiedNativeAd ad) {
        served = ad;
    }

    public void loadAd(AdRequest request) {
        final UnifiedNativeAd ad = served;
        served = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ad == null) {
                    if (builder.listener != null) builder.listener.onAdFailedToLoad(3);
                } else if (builder.onLoaded != null) {
                    builder.onLoaded.onUnifiedNativeAdLoaded(ad);
                }
            }
        });
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener onLoaded;
        private AdListener listener;

        /**
         * Context and ad unit id are ignored in this stub, unlike the ad SDK, which loads from
         * that ad unit.
         */
        public Builder(Context context, String adUnitId) {}

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener l) {
            onLoaded = l;
            return this;
        }

        public Builder withAdListener(AdListener l) {
            listener = l;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
