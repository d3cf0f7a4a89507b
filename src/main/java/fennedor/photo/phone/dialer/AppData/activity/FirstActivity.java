/*
 * Serves as a home screen with three image buttons that each lead to another activity, a native ad
 * loaded into a container, and a runtime permission request at start. onCreate binds the views,
 * starts loadNativeAd, sends all three button clicks to this activity, and asks for six
 * permissions only if hasAppPermissions finds one missing. onClick turns the tapped view into an
 * Intent and hands it to showAdThenStart, which opens the screen from its ad listener callbacks
 * rather than directly. bannerImage is shared between onCreate and the native ad callback, which
 * hides it on success and shows it again when binding throws.
 */
package fennedor.photo.phone.dialer.AppData.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import fennedor.photo.phone.dialer.R;
import fennedor.photo.phone.dialer.SpleshData.Utils.AdConfig;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.kaopiz.kprogresshud.KProgressHUD;

public class FirstActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * bannerImage is the placeholder that the native ad callback hides once binding starts. The
     * three buttons do nothing until onCreate sets this activity as their listener.
     */
    ImageView dialpadButton,contactButton,settingButton,bannerImage;
    /**
     * Static, so a single value is shared by every instance of this activity for the life of the
     * process.
     */
    public static int adCounter=0;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        bannerImage = findViewById(R.id.banner);
        dialpadButton = findViewById(R.id.btndialpad);
        contactButton = findViewById(R.id.btncontact);
        settingButton = findViewById(R.id.btnsetting);
        LinearLayout adContainerLayout = findViewById(R.id.native_ad_container);
        // The native ad load runs in the background. Its callback fills adContainerLayout later,
        // so the buttons below are usable before any ad arrives.
        loadNativeAd(adContainerLayout);

        dialpadButton.setOnClickListener(this);
        contactButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);

        // Navigation does not wait for the answer: onClick starts screens whether or not these
        // permissions were granted.
        if (!hasAppPermissions()) {
            requestAppPermissions();
        }
    }

    private void requestAppPermissions() {
        // All six permissions are requested together even when only one is missing. Request code 1
        // tags this request in the result callback.
        ActivityCompat.requestPermissions(this, new String[]
                        {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_CONTACTS,
                                Manifest.permission.READ_CONTACTS,
                                Manifest.permission.CALL_PHONE
                        }
                , 1);
    }

    public boolean hasAppPermissions() {
        // Returns true only when all six are granted. The && chain stops at the first denied
        // permission. Example: if only CAMERA is denied, the first five checks pass, the last
        // fails, and the method returns false.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    // Shows an interstitial ad, then opens the given screen once it is closed or fails to load.
    public void showAdThenStart(final Intent intent) {
        // A new HUD is built on each call and configured through the library's setters. Both load
        // outcomes below call its j(), while the success path first also calls h() on the ad.
        final KProgressHUD progressHud = KProgressHUD.create(this);
        progressHud.setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE);
        progressHud.l("Ad Loading...");
        progressHud.m(100);
        progressHud.p();
        progressHud.n(90);

        // A new InterstitialAd and a new request are created on every tap, so nothing is reused
        // between navigations.
        final InterstitialAd interstitialAd = new InterstitialAd(this);

        interstitialAd.setAdUnitId(AdConfig.interstitialAdId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void S() {
                interstitialAd.h();
                progressHud.j();
                Log.e("admob AdLoaded",":-");
            }

            @Override
            public void V() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                progressHud.j();
                Log.e("admob Fail to load",":-"+errorCode);
                startActivity(intent);

            }

            @Override
            public void L() {

            }

            @Override
            public void E() {
                startActivity(intent);
            }
            @Override
            public void p() {
            }
        });
    }
    /**
     * Builds an AdLoader for AdConfig.nativeAdId. Its success callback inflates ad_admob_big,
     * binds each asset to its child view, and swaps the view into adContainerLayout. Null optional
     * assets are hidden so no stale text shows. The attached listener only logs failures and calls
     * into its superclass. If no ad arrives, the container and bannerImage stay as they were.
     */
    public void loadNativeAd(final LinearLayout adContainerLayout) {
        AdLoader.Builder builder = new AdLoader.Builder(this, AdConfig.nativeAdId);
        AdLoader adLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                // Any exception while binding is printed and swallowed. bannerImage is hidden
                // first and shown again by the catch, so a failure leaves the banner in place.
                try {
                    bannerImage.setVisibility(View.GONE);
                    // The view is inflated with a null parent, so it is attached to nothing until
                    // addView at the end.
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_admob_big, null);
                    VideoController videoController = nativeAd.j();
                    videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                        @Override
                        public void a() {
                            super.a();
                        }
                    });
                    MediaView mediaView = adView.findViewById(R.id.ad_media);
                    ImageView mainImageView = adView.findViewById(R.id.ad_image);

                    // The result of videoController.a() picks either the MediaView or the
                    // ImageView, and the unused one is hidden. In the else branch, f() returns a
                    // list. get(0) on an empty list throws IndexOutOfBoundsException, and the
                    // catch then shows bannerImage again.
                    if (videoController.a()) {
                        adView.setMediaView(mediaView);
                        mainImageView.setVisibility(View.GONE);
                    } else {
                        adView.setImageView(mainImageView);
                        mediaView.setVisibility(View.GONE);
                        mainImageView.setImageDrawable(nativeAd.f().get(0).a());
                    }

                    // Each asset view is registered on the UnifiedNativeAdView before setNativeAd
                    // is called below. The getters that follow read these registrations back.
                    adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                    adView.setBodyView(adView.findViewById(R.id.ad_body));
                    adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                    adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                    adView.setPriceView(adView.findViewById(R.id.ad_price));
                    adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                    adView.setStoreView(adView.findViewById(R.id.ad_store));
                    adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

                    ((TextView) adView.getHeadlineView()).setText(nativeAd.d());
                    ((TextView) adView.getBodyView()).setText(nativeAd.b());
                    ((Button) adView.getCallToActionView()).setText(nativeAd.c());

                    // The icon uses GONE, which frees its space. Price, store, rating and
                    // advertiser use INVISIBLE, which keeps their space so the layout does not
                    // shift.
                    if (nativeAd.e() == null) {
                        adView.getIconView().setVisibility(View.GONE);
                    } else {
                        ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.e().a());
                        adView.getIconView().setVisibility(View.VISIBLE);
                    }

                    if (nativeAd.g() == null) {
                        adView.getPriceView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getPriceView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getPriceView()).setText(nativeAd.g());
                    }

                    if (nativeAd.i() == null) {
                        adView.getStoreView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getStoreView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getStoreView()).setText(nativeAd.i());
                    }

                    if (nativeAd.h() == null) {
                        adView.getStarRatingView().setVisibility(View.INVISIBLE);
                    } else {
                        ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.h().floatValue());
                        adView.getStarRatingView().setVisibility(View.VISIBLE);
                    }

                    if (nativeAd.a() == null) {
                        adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                    } else {
                        ((TextView) adView.getAdvertiserView()).setText(nativeAd.a());
                        adView.getAdvertiserView().setVisibility(View.VISIBLE);
                    }

                    // The ad is attached only after every view is filled. removeAllViews leaves
                    // this ad as the container's only child, replacing any earlier children.
                    adView.setNativeAd(nativeAd);
                    adContainerLayout.removeAllViews();
                    adContainerLayout.addView(adView);

                } catch (Exception e) {
                    e.printStackTrace();
                    bannerImage.setVisibility(View.VISIBLE);
                }
            }

        }).withAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("Admob Native", "Failed to load native: " + errorCode);
            }

            @Override
            public void p() {
                super.p();
                Log.e("Admob Native", "native click : ");
            }

            @Override
            public void E() {
                super.E();
                Log.e("Admob Native", "native closed : ");
            }

            public void L() {
                super.L();
            }

            public void S() {
                super.S();
            }

            public void V() {
                super.V();
            }

            public void I() {
                super.I();
            }

        }).withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder().build()).build()).build();

        // One request is made per call. loadNativeAd is called only from onCreate, so each
        // creation of the activity fetches a new ad.
        adLoader.loadAd(new AdRequest.Builder().build());
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() after the default back handling ensures the activity closes.
        finish();
    }

    @Override
    public void onClick(View view) {
        // myIntent stays null only in the default case. That case returns first, so
        // showAdThenStart never receives null.
        Intent myIntent = null;
        switch (view.getId()) {
            case R.id.btndialpad :
               myIntent = new Intent(this, DialpadActivity.class);
               break;
            case R.id.btncontact :
                myIntent = new Intent(this, ContactActivity.class);
                break;
            case R.id.btnsetting :
                myIntent = new Intent(this, SettingActivity.class);
                break;
            default:
                return;
        }
        showAdThenStart(myIntent);
    }
}
