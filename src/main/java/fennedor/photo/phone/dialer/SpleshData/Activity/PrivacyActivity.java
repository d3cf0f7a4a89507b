/*
 * Shows the page at AdConfig.privacyPolicyUrl in a WebView under a toolbar with an up button.
 * onCreate sets up the toolbar and the WebView client before it loads the URL. The client keeps
 * http and https links in the WebView, hands any other scheme to an outside app, and shows load
 * errors as a toast.
 */
package fennedor.photo.phone.dialer.SpleshData.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import fennedor.photo.phone.dialer.R;
import fennedor.photo.phone.dialer.SpleshData.Utils.AdConfig;

public class PrivacyActivity extends AppCompatActivity {

    WebView policyWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_privacy);
        Toolbar toolbar = findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);

        // getSupportActionBar() returns non-null here only because the toolbar was set as the
        // action bar just above, so these calls must stay after that line.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("App Privacy Policy");

        this.policyWebView = findViewById(R.id.acc_policy);

        WebSettings webSettings = policyWebView.getSettings();
        // JavaScript is enabled and may open windows without a user gesture.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        policyWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links stay inside the WebView (false). Any other scheme, such as
                // mailto: or tel:, goes to an outside app. A scheme with no handler is ignored.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        PrivacyActivity.this.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(PrivacyActivity.this.getApplicationContext(), description, Toast.LENGTH_SHORT).show();
            }
        });
        policyWebView.loadUrl(AdConfig.privacyPolicyUrl);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The up arrow, android.R.id.home, acts as back and closes this screen. The item is still
     * passed on to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);

    }
}
