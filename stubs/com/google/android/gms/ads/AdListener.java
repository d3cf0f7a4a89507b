// Stand-in for the ad SDK's AdListener: no ad network here; every callback is an empty hook to override.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void S() {}

    public void V() {}

    public void onAdFailedToLoad(int errorCode) {}

    public void p() {}

    public void E() {}

    public void L() {}

    public void I() {}
}
