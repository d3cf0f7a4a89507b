/*
 * Tests the home screen: each button goes through an ad step that launches its target only after
 * the main looper runs, permissions are requested on create only while missing, and a served
 * native ad takes the banner's place. AdLoader.serveNextLoad decides what the next ad load returns
 * and is cleared after each test so a served ad can't reach a later one.
 */
package fennedor.photo.phone.dialer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.LinearLayout;

import com.android.providers.contacts.ContactsProvider;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;

import fennedor.photo.phone.dialer.AppData.activity.ContactActivity;
import fennedor.photo.phone.dialer.AppData.activity.DialpadActivity;
import fennedor.photo.phone.dialer.AppData.activity.FirstActivity;
import fennedor.photo.phone.dialer.AppData.activity.SettingActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @After
    public void resetAds() {
        // Null means the next load serves no native ad.
        AdLoader.serveNextLoad(null);
    }

    private FirstActivity start() {
        FirstActivity a = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // Flushes startup work, then clears any launches it made so getNextStartedActivity sees
        // only what a click starts.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(a).clearNextStartedActivities();
        return a;
    }

    @Test
    public void buttonsOpenTheirScreensThroughTheAdStep() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The dialpad and contacts screens load contacts when opened, so they need inline
        // AsyncTasks and a provider.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        FirstActivity home = start();
        int[] buttons = {R.id.btndialpad, R.id.btncontact, R.id.btnsetting};
        Class<?>[] screens = {DialpadActivity.class, ContactActivity.class, SettingActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // Nothing starts during the click; the launch is posted and only appears after idling.
            assertNull(shadowOf(home).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Each target must open from that intent without finishing at once.
            assertFalse(Screens.open(screens[i].asSubclass(Activity.class), next).isFinishing());
        }
    }

    @Test
    public void missingPermissionsAreAskedOnCreate() {
        String[] asked = shadowOf(start()).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).containsAll(Arrays.asList(
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS)));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Once granted, a fresh start asks for nothing.
        assertNull(shadowOf(start()).getLastRequestedPermission());
    }

    @Test
    public void servedNativeAdReplacesTheBanner() {
        AdLoader.serveNextLoad(new UnifiedNativeAd("Headline", "Body", "Open", null,
                null, null, null, null, null, true));
        FirstActivity a = start();
        // A served ad hides the banner and fills the slot with one view.
        assertEquals(View.GONE, a.findViewById(R.id.banner).getVisibility());
        assertEquals(1, ((LinearLayout) a.findViewById(R.id.native_ad_container)).getChildCount());
    }
}
