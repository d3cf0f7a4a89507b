/*
 * Plain static fields with no synchronisation: a bitmap stays referenced until something reassigns
 * it, which is why BackgroundThemeTest clears sourceBitmap after each case.
 */
package utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

import fennedor.photo.phone.dialer.R;

/**
 * What the background and theme screens hand on: the picture to crop, its crop, the keypad
 * themes (key image and key text colour, in the same order), and the stored form of a background.
 */
public class SelectionState {
    public static Bitmap sourceBitmap;
    public static Bitmap croppedBitmap;
    public static int[] keyImages = {R.drawable.key_1, R.drawable.key_2, R.drawable.key_3, R.drawable.key_4};
    /**
     * These are colour resource ids, not colour values, and entry i belongs with keyImages[i].
     */
    public static int[] keyTextColors = {R.color.white, R.color.white, R.color.black, R.color.white};

    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 is ignored, and NO_WRAP keeps the result on one
        // line for a preference string.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static Bitmap loadBitmap(String encoded) {
        byte[] bytes = Base64.decode(encoded, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
