/*
 * A start screen that asks for a fixed set of runtime permissions when any is missing, fills a
 * container with a native ad and routes taps on its buttons. onCreate binds the views, starts the
 * icon animation and calls loadNativeAd. The ad callback writes to bannerView, so onCreate assigns
 * that field before the load begins. Taps go through onClick: start waits on an interstitial in
 * loadInterstitialAd before opening FirstActivity, rate and more open store pages through
 * openLink, privacy opens PrivacyActivity and share sends the launcher icon with a store link. The
 * whatsapp layout opens WpMainActivity directly.
 */
package fennedor.photo.phone.dialer.SpleshData.Activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import fennedor.photo.phone.dialer.AppData.StatusSaver.StatusSaver.WpMainActivity;
import fennedor.photo.phone.dialer.AppData.activity.FirstActivity;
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

import java.io.File;
import java.io.FileOutputStream;

/**
 * The activity is the click listener for the five button views, while the whatsapp layout has its
 * own anonymous listener.
 */
public class ADThirdActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Hidden as soon as a native ad starts to fill in, and shown again if filling it throws.
     */
    ImageView bannerView;
    /**
     * Set on each share: a FileProvider content URI from API 23 (M) up, a plain file URI below
     * that.
     */
    private Uri shareUri;
    ImageView whatsappImage;

    private ImageView startButton, rateButton, privacyButton, shareButton, moreButton;
    LinearLayout whatsappLayout;

    /**
     * Asks for the same seven permissions that hasAllPermissions checks, all in one request with
     * code 1. The request does not block, and no result callback is overridden here, so the answer
     * does not change this screen's flow.
     */
    private void requestPermissions() {

        int requestCode = 1;

        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.ACCESS_WIFI_STATE,

        };
        ActivityCompat.requestPermissions(this, permissions, requestCode);

    }

    /**
     * Decodes the launcher icon, writes it as PNG to image.png in the external cache directory,
     * then offers it with a store link through a chooser. Each call overwrites the same file. Any
     * write error is rethrown as a RuntimeException, so the chooser is not reached.
     */
    private void shareApp() {
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        File file = new File(getExternalCacheDir() + "/" + "image.png");

        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");

        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            shareUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        } else {
            shareUri = Uri.fromFile(file);
        }

        share.putExtra(Intent.EXTRA_STREAM, shareUri);
        startActivity(Intent.createChooser(share, "Share Image using"));

    }

    /**
     * True only when all seven are granted, so one missing permission makes onCreate request the
     * whole set again. INTERNET, ACCESS_NETWORK_STATE and ACCESS_WIFI_STATE are normal
     * permissions, granted at install when declared.
     */
    public boolean hasAllPermissions() {
        return ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Opens url with ACTION_VIEW. When no installed app can handle it, a long toast is shown
     * instead of letting ActivityNotFoundException end the activity.
     */
    public void openLink(String url) {

        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            ADThirdActivity.this.startActivity(viewIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(ADThirdActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows a progress HUD, loads one interstitial and starts intent when the ad flow ends. A new
     * InterstitialAd is built on each call, so repeated taps start separate loads, and each one
     * can later start its own copy of intent.
     */
    public void loadInterstitialAd(Intent intent) {

        final KProgressHUD progressHud = KProgressHUD.create(ADThirdActivity.this);
        progressHud.setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE);
        progressHud.l("Ad Loading...");
        progressHud.m(100);
        progressHud.p();
        progressHud.n(90);
        final InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdConfig.interstitialAdId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void S() {
                interstitialAd.h();
                progressHud.j();
                Log.e("admob AdLoaded", ":-");
            }

            @Override
            public void V() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                progressHud.j();
                Log.e("admob Fail to load", ":-" + errorCode);
                ADThirdActivity.this.startActivity(intent);

            }

            @Override
            public void p() {

            }

            @Override
            public void E() {
                ADThirdActivity.this.startActivity(intent);
            }

            @Override
            public void L() {
            }
        });
    }


    /**
     * Requests one native ad for AdConfig.nativeAdId. When it arrives, ad_admob_big is inflated,
     * every asset is bound, and the result replaces the contents of linearLayout. A failed load is
     * only logged, so the container and bannerView stay as they were.
     */
    public void loadNativeAd(final LinearLayout linearLayout) {
        AdLoader.Builder builder = new AdLoader.Builder(this, AdConfig.nativeAdId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                try {
                    // The banner is hidden before any ad view is filled in. If a later step
                    // throws, the catch prints the trace and shows the banner again, and the
                    // container keeps its old contents.
                    bannerView.setVisibility(View.GONE);
                    // Inflated with a null parent, so the root's layout params from XML are
                    // dropped, and addView below gives it the container's default params.
                    UnifiedNativeAdView unifiedNativeAdView =
                            (UnifiedNativeAdView) getLayoutInflater().
                                    inflate(R.layout.ad_admob_big, null);
                    // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
                    // VideoController will call methods on this object when events occur in the video
                    // lifecycle.
                    VideoController videoController = unifiedNativeAd.j();

                    // This callback only forwards to super, so it adds no behaviour to the video
                    // lifecycle.
                    videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                        @Override
                        public void a() {
                            super.a();
                        }

                    });

                    MediaView mediaView = unifiedNativeAdView.findViewById(R.id.ad_media);

                    ImageView mainImageView = unifiedNativeAdView.findViewById(R.id.ad_image);

                    // When videoController.a() is true the media view is used and the image view
                    // is hidden. Otherwise the first entry of f() fills the image view, so an empty
                    // list throws here and ends in the catch below.
                    if (videoController.a()) {
                        unifiedNativeAdView.setMediaView(mediaView);
                        mainImageView.setVisibility(View.GONE);

                    } else {
                        unifiedNativeAdView.setImageView(mainImageView);
                        mediaView.setVisibility(View.GONE);
                        mainImageView.setImageDrawable(unifiedNativeAd.f().get(0).a());
                    }


                    // Each asset view is registered before text is set, so the getters below
                    // return these views. If an id is missing from ad_admob_big, a getter returns
                    // null and the cast or setVisibility call that follows throws into the catch.
                    unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
                    unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
                    unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
                    unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
                    unifiedNativeAdView.setPriceView(unifiedNativeAdView.findViewById(R.id.ad_price));
                    unifiedNativeAdView.setStarRatingView(unifiedNativeAdView.findViewById(R.id.ad_stars));
                    unifiedNativeAdView.setStoreView(unifiedNativeAdView.findViewById(R.id.ad_store));
                    unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));

                    ((TextView) unifiedNativeAdView.getHeadlineView()).setText(unifiedNativeAd.d());
                    ((TextView) unifiedNativeAdView.getBodyView()).setText(unifiedNativeAd.b());
                    ((Button) unifiedNativeAdView.getCallToActionView()).setText(unifiedNativeAd.c());

                    // For optional assets, a null icon hides its view with GONE, which frees its
                    // space. A null price, store, rating or advertiser uses INVISIBLE, so the
                    // layout keeps its positions.
                    if (unifiedNativeAd.e() == null) {
                        unifiedNativeAdView.getIconView().setVisibility(View.GONE);
                    } else {
                        ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(
                                unifiedNativeAd.e().a());
                        unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
                    }

                    if (unifiedNativeAd.g() == null) {
                        unifiedNativeAdView.getPriceView().setVisibility(View.INVISIBLE);
                    } else {
                        unifiedNativeAdView.getPriceView().setVisibility(View.VISIBLE);
                        ((TextView) unifiedNativeAdView.getPriceView()).setText(unifiedNativeAd.g());
                    }

                    if (unifiedNativeAd.i() == null) {
                        unifiedNativeAdView.getStoreView().setVisibility(View.INVISIBLE);
                    } else {
                        unifiedNativeAdView.getStoreView().setVisibility(View.VISIBLE);
                        ((TextView) unifiedNativeAdView.getStoreView()).setText(unifiedNativeAd.i());
                    }

                    if (unifiedNativeAd.h() == null) {
                        unifiedNativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
                    } else {
                        ((RatingBar) unifiedNativeAdView.getStarRatingView())
                                .setRating(unifiedNativeAd.h().floatValue());
                        unifiedNativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
                    }

                    if (unifiedNativeAd.a() == null) {
                        unifiedNativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);

                    } else {
                        ((TextView) unifiedNativeAdView.getAdvertiserView()).setText(unifiedNativeAd.a());
                        unifiedNativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
                    }

                    // The asset views are registered and filled before the ad is attached. Old
                    // contents are then removed, so the container holds only this one ad view.
                    unifiedNativeAdView.setNativeAd(unifiedNativeAd);
                    linearLayout.removeAllViews();

                    linearLayout.addView(unifiedNativeAdView);

                } catch (Exception e) {
                    e.printStackTrace();
                    bannerView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Default video options are attached to the request through the native ad options.
        VideoOptions videoOptions = new VideoOptions.Builder().build();

        NativeAdOptions.Builder formatBuilder = new NativeAdOptions.Builder();
        formatBuilder.setVideoOptions(videoOptions);

        builder.withNativeAdOptions(formatBuilder.build());

        // This listener only logs: E and p write log lines, a failure logs errorCode, and the
        // other callbacks just call super.
        builder.withAdListener(new AdListener() {
            @Override
            public void E() {
                super.E();
                Log.e("Admob Native", "native closed : ");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("Admob Native", "Failed to load native: " + errorCode);
            }

            @Override
            public void I() {
                super.I();

            }

            @Override
            public void L() {
                super.L();
            }

            @Override
            public void S() {
                super.S();

            }

            @Override
            public void V() {
                super.V();

            }

            @Override
            public void p() {
                super.p();
                Log.e("Admob Native", "native click : ");
            }
        });

        AdLoader adLoader = builder.build();

        // The load runs asynchronously, so onCreate returns before any of the callbacks above run.
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Overridden without changing the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Dispatches on the id of the tapped view. Any id not listed falls to default and does
     * nothing. Only the start button waits on an ad before navigating.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.splash_start_layout:
                loadInterstitialAd(new Intent(getApplicationContext(), FirstActivity.class));
                break;
            case R.id.splash_rate_layout:
                // The rate and share links are built from this app's package name, and the more
                // link from AdConfig.developerId.
                this.openLink("https://play.google.com/store/apps/details?id=" + getPackageName());
                break;
            case R.id.splash_privacy_layout:
                startActivity(new Intent(getApplicationContext(), PrivacyActivity.class));
                break;
            case R.id.splash_share_layout:
                shareApp();
                break;
            case R.id.splash_more_layout:
                this.openLink("https://play.google.com/store/apps/developer?id=" + AdConfig.developerId);
                break;
            default:
                break;
        }
    }

    /**
     * The permission request is sent before any views are bound and does not wait for an answer,
     * so setup and the ad load go ahead while the dialog is showing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_third_activity);


        if (!hasAllPermissions()) {
            requestPermissions();
        }
        // bannerView has to be assigned before loadNativeAd runs, since the ad callback hides it
        // and the catch shows it again.
        bannerView = findViewById(R.id.banner);
        whatsappImage = findViewById(R.id.whatsapppp);

        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animation);
        whatsappImage.startAnimation(animation);

        startButton = findViewById(R.id.splash_start_layout);
        rateButton = findViewById(R.id.splash_rate_layout);
        privacyButton = findViewById(R.id.splash_privacy_layout);
        shareButton = findViewById(R.id.splash_share_layout);
        moreButton = findViewById(R.id.splash_more_layout);
        whatsappLayout = findViewById(R.id.whatsapp);
        // The view found here is cast to LinearLayout for loadNativeAd, so any other view type at
        // native_ad_container throws ClassCastException.
        loadNativeAd(findViewById(R.id.native_ad_container));
        whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ADThirdActivity.this, WpMainActivity.class));
            }
        });

        // The five button views share this activity's onClick, which tells them apart by id.
        startButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        privacyButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

    }
}
