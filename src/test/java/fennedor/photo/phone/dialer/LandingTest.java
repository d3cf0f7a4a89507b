/*
 * Tests the landing screen's rows: start passes through an interstitial step before home, rate and
 * more-apps open store links, share sends the app icon through a FileProvider, privacy and
 * status-saver open their screens, permissions are requested while missing, and a served native ad
 * replaces the banner. Ad test hooks decide whether the next interstitial or native load succeeds
 * and are reset after every test.
 */
package fennedor.photo.phone.dialer;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import fennedor.photo.phone.dialer.AppData.StatusSaver.StatusSaver.WpMainActivity;
import fennedor.photo.phone.dialer.AppData.activity.FirstActivity;
import fennedor.photo.phone.dialer.SpleshData.Activity.ADThirdActivity;
import fennedor.photo.phone.dialer.SpleshData.Activity.PrivacyActivity;
import fennedor.photo.phone.dialer.SpleshData.Utils.AdConfig;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LandingTest {
    /**
     * Store page expected from both rate and share.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=fennedor.photo.phone.dialer";

    @After
    public void resetAds() {
        // False means the next interstitial load has no ad ready.
        InterstitialAd.serveNextLoad(false);
        AdLoader.serveNextLoad(null);
    }

    private ADThirdActivity start() {
        ADThirdActivity a = Robolectric.buildActivity(ADThirdActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(a).clearNextStartedActivities();
        return a;
    }

    private Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    private static String target(Intent i) {
        return i.getComponent().getClassName();
    }

    @Test
    public void startOpensHomeAfterTheAdStep() {
        ADThirdActivity a = start();
        // With no interstitial ready, home opens right after the looper idles.
        Intent home = click(a, R.id.splash_start_layout);
        assertEquals(FirstActivity.class.getName(), target(home));

        InterstitialAd.serveNextLoad(true);
        // A ready interstitial shows first as a dialog, and nothing starts until it is dismissed.
        assertNull(click(a, R.id.splash_start_layout));
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ((AlertDialog) ad).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Dismissing through the positive button posts the launch of home.
        shadowOf(Looper.getMainLooper()).idle();
        home = shadowOf(a).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), target(home));
        assertFalse(Robolectric.buildActivity(FirstActivity.class, home).setup().get().isFinishing());
    }

    @Test
    public void rowsOpenPrivacyAndStatusSaver() {
        ADThirdActivity a = start();
        assertEquals(PrivacyActivity.class.getName(), target(click(a, R.id.splash_privacy_layout)));
        assertEquals(WpMainActivity.class.getName(), target(click(a, R.id.whatsapp)));
    }

    @Test
    public void rateAndMoreAppsOpenStorePages() {
        ADThirdActivity a = start();
        Intent rate = click(a, R.id.splash_rate_layout);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE, rate.getDataString());
        Intent more = click(a, R.id.splash_more_layout);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=" + AdConfig.developerId, more.getDataString());

        // Makes startActivity fail when no activity handles the intent, so rate shows a long toast
        // and starts nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(click(a, R.id.splash_rate_layout));
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void shareSendsTheIconThroughTheFileProvider() {
        ADThirdActivity a = start();
        Intent chooser = click(a, R.id.splash_share_layout);
        // Share first writes the icon as image.png in the external cache; a non-empty file proves
        // it was written.
        File image = new File(a.getExternalCacheDir(), "image.png");
        assertTrue(image.length() > 0);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(STORE, send.getStringExtra(Intent.EXTRA_TEXT));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The stream is a content URI under the app's provider authority so the receiving app can
        // read the file.
        assertEquals("fennedor.photo.phone.dialer.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/image.png"));
    }

    @Test
    public void missingPermissionsAreAskedOnCreate() {
        String[] asked = shadowOf(start()).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).containsAll(Arrays.asList(
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE)));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        assertNull(shadowOf(start()).getLastRequestedPermission());
    }

    @Test
    public void servedNativeAdReplacesTheBanner() {
        // Opaque red drawable used both as the icon and as the one image.
        NativeAd.Image image = () -> new ColorDrawable(0xffff0000);
        AdLoader.serveNextLoad(new UnifiedNativeAd("Headline", "Body", "Install", image,
                Collections.singletonList(image), null, "Store", 4.0, null, false));
        ADThirdActivity a = start();
        assertEquals(View.GONE, a.findViewById(R.id.banner).getVisibility());
        LinearLayout slot = a.findViewById(R.id.native_ad_container);
        assertEquals(1, slot.getChildCount());
        View ad = slot.getChildAt(0);
        assertEquals("Headline", ((TextView) ad.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("Body", ((TextView) ad.findViewById(R.id.ad_body)).getText().toString());
        assertEquals("Install", ((Button) ad.findViewById(R.id.ad_call_to_action)).getText().toString());

        // The served ad covered only one load, so this second start gets none: the banner stays
        // and the slot stays empty.
        ADThirdActivity failed = start();
        assertEquals(View.VISIBLE, failed.findViewById(R.id.banner).getVisibility());
        assertEquals(0, ((LinearLayout) failed.findViewById(R.id.native_ad_container)).getChildCount());
    }
}
