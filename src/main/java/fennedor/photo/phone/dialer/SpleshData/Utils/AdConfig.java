/*
 * These public static fields aren't final, so any code may reassign them at runtime, and every
 * later reader then sees the new value.
 */
package fennedor.photo.phone.dialer.SpleshData.Utils;

/**
 * Ad unit ids and links that the landing, home and settings screens use.
 */
public class AdConfig {
    public static String interstitialAdId = "ca-app-pub-3940256099942544/1033173712";
    public static String nativeAdId = "ca-app-pub-3940256099942544/2247696110";
    public static String developerId = "Fennedor";
    /**
     * The policy page ships with the app, so it shows without a network.
     */
    public static String privacyPolicyUrl = "file:///android_asset/privacy_policy.html";
}
