// Stand-in for the progress HUD library's KProgressHUD: a plain horizontal ProgressDialog with a label.
package com.kaopiz.kprogresshud;

import android.app.ProgressDialog;
import android.content.Context;

@SuppressWarnings("deprecation")
public class KProgressHUD {
    public enum Style { ANNULAR_DETERMINATE }

    private final ProgressDialog dialog;

    private KProgressHUD(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /**
     * Ignores the style, keeping the horizontal bar; KProgressHUD instead switches its indicator
     * to that style.
     */
    public KProgressHUD setStyle(Style style) {
        return this;
    }

    public KProgressHUD l(String label) {
        dialog.setMessage(label);
        return this;
    }

    public KProgressHUD m(int max) {
        dialog.setMax(max);
        return this;
    }

    public KProgressHUD n(int progress) {
        dialog.setProgress(progress);
        return this;
    }

    public KProgressHUD p() {
        dialog.show();
        return this;
    }

    public void j() {
        dialog.dismiss();
    }
}
