/*
 * Tests the privacy screen: its toolbar title, the policy page loaded into a WebView from a
 * packaged asset, and the WebViewClient's rules for links and errors. http and https links stay in
 * the WebView, other schemes go out as ACTION_VIEW intents, and load errors become toasts. The up
 * arrow finishes the screen.
 */
package fennedor.photo.phone.dialer;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

import fennedor.photo.phone.dialer.SpleshData.Activity.PrivacyActivity;
import fennedor.photo.phone.dialer.SpleshData.Utils.AdConfig;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {
    @Test
    public void showsThePolicyUnderItsToolbar() throws Exception {
        PrivacyActivity a = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        assertEquals("App Privacy Policy", toolbar.getTitle().toString());
        assertEquals("App Privacy Policy", a.getSupportActionBar().getTitle().toString());
        WebView web = a.findViewById(R.id.acc_policy);
        assertEquals(AdConfig.privacyPolicyUrl, shadowOf(web).getLastLoadedUrl());

        // Stripping the asset prefix gives the asset name, proving the URL points at a real
        // packaged HTML file.
        String asset = AdConfig.privacyPolicyUrl.replace("file:///android_asset/", "");
        try (InputStream page = RuntimeEnvironment.getApplication().getAssets().open(asset)) {
            assertTrue(new String(page.readAllBytes()).contains("<html"));
        }
    }

    @Test
    public void linksStayInsideOrGoOutsideAndErrorsShowAToast() {
        PrivacyActivity a = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        shadowOf(a).clearNextStartedActivities();
        WebView web = a.findViewById(R.id.acc_policy);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Returning false lets the WebView load http and https itself, so no intent is started.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://example.com/terms"));
        assertFalse(client.shouldOverrideUrlLoading(web, "http://example.com/terms"));
        assertNull(shadowOf(a).getNextStartedActivity());

        // Other schemes are handed to an ACTION_VIEW intent and reported as handled.
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:privacy@example.com"));
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:privacy@example.com", mail.getDataString());
        // Now no app handles mailto, yet the client still reports it handled instead of throwing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:privacy@example.com"));

        // The error description itself is shown as the toast text.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", "https://x");
        assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upArrowFinishes() {
        PrivacyActivity a = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        // The home menu item is the toolbar's up arrow.
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
    }
}
