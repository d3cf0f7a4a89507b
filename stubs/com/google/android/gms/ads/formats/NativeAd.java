// Stand-in for the ad SDK's NativeAd: only its Image type, a() giving the picture.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public interface Image {
        Drawable a();
    }
}
