/*
 * Each getter reads one key of the private "dialer_settings" file and returns a default when that
 * key was never written. getInstance builds a new wrapper on every call, but all wrappers share
 * the file, so a value one writes is seen by the next. Setters use apply(), which updates the
 * in-memory values at once and writes to disk in the background.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * The dial pad's saved look and key sound. Opacity and its seek bar progress are numeric strings
 * kept in step (alpha = progress x 0.1); the background id is the numeric index of the bundled
 * background last picked.
 */
public class AppPreferences {
    private final SharedPreferences prefs;

    private AppPreferences(Context context) {
        prefs = context.getSharedPreferences("dialer_settings", Context.MODE_PRIVATE);
    }

    public static AppPreferences getInstance(Context context) {
        return new AppPreferences(context);
    }

    public String getOpacity() {
        // The default "0.3" pairs with the default progress "3" under the 0.1 rule.
        return prefs.getString("opacity", "0.3");
    }

    public void setOpacity(String opacity) {
        prefs.edit().putString("opacity", opacity).apply();
    }

    public String getOpacityProgress() {
        return prefs.getString("opacity_progress", "3");
    }

    public void setOpacityProgress(String progress) {
        prefs.edit().putString("opacity_progress", progress).apply();
    }

    public int getOverlayColor() {
        // If no overlay colour has been saved yet, the result is opaque black.
        return prefs.getInt("overlay_color", Color.BLACK);
    }

    public void setOverlayColor(int color) {
        prefs.edit().putInt("overlay_color", color).apply();
    }

    public boolean isKeySoundEnabled() {
        // The key sound stays on until it is turned off.
        return prefs.getBoolean("key_sound", true);
    }

    public void setKeySoundEnabled(boolean enabled) {
        prefs.edit().putBoolean("key_sound", enabled).apply();
    }

    /**
     * The cropped background as SelectionState.encodeBitmap wrote it, or "" for the default one.
     */
    public String getBackgroundPath() {
        return prefs.getString("background", "");
    }

    public void saveBackground(String encodedBitmap) {
        prefs.edit().putString("background", encodedBitmap).apply();
    }

    public String getBackgroundId() {
        // "0" names the first bundled background, which matches index 0 in
        // ChangeBackgroundActivity.
        return prefs.getString("background_id", "0");
    }

    public void setBackgroundId(String id) {
        prefs.edit().putString("background_id", id).apply();
    }

    /**
     * Index into SelectionState.keyImages and keyTextColors.
     */
    public int getThemeIndex() {
        // The default, 0, is the first theme.
        return prefs.getInt("theme_index", 0);
    }

    public void setSelectedTheme(int index) {
        prefs.edit().putInt("theme_index", index).apply();
    }
}
