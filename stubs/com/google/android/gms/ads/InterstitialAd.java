// Stand-in for the ad SDK's InterstitialAd: no ad network here, so every load answers "no fill" (code 3),
// posted to the main looper. Test hook: serveNextLoad(true) makes the next loadAd succeed (listener.S());
// h() then shows a plain dialog whose closing calls listener.E(). The hook is used up by that load;
// serveNextLoad(false) resets it.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private static boolean serve;
    private final Context context;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public static void serveNextLoad(boolean fill) {
        serve = fill;
    }

    /**
     * The id is ignored in this stub, unlike the ad SDK, which loads ads from that ad unit.
     */
    public void setAdUnitId(String adUnitId) {}

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        final boolean fill = serve;
        serve = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = fill;
                if (listener == null) return;
                if (fill) listener.S();
                else listener.onAdFailedToLoad(3);
            }
        });
    }

    public void h() {
        if (!loaded) return;
        loaded = false;
        AlertDialog d = new AlertDialog.Builder(context)
                .setMessage("Ad stand-in: no ad network here.")
                .setPositiveButton("Close", null)
                .create();
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) listener.E();
            }
        });
        d.show();
    }
}
