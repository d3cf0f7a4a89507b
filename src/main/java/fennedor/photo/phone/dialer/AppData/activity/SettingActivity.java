/*
 * Settings screen for a themed phone dialer that shows a live keypad preview and lets the user
 * change the background overlay opacity and color, toggle the key click sound, and open the
 * background, theme and widget screens. Every choice is written to the shared AppPreferences
 * instance, and applyTheme reads the background path, overlay opacity and theme index back from it
 * to repaint the preview, both at creation and on each resume. Preview key presses run through one
 * click handler that appends the key to a string and plays a click sound when the stored sound
 * flag is on. A native ad is requested into the top container at creation, and an interstitial ad
 * is requested before the background and widget screens are opened.
 */
package fennedor.photo.phone.dialer.AppData.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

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

import fennedor.photo.phone.dialer.R;
import fennedor.photo.phone.dialer.SpleshData.Utils.AdConfig;
import colordialog.ColorPickerBuilder;
import colordialog.ColorPickerOkListener;
import colorpicker.ColorPickerOptions;
import colorpicker.ColorPickerSelectListener;
import utils.AppPreferences;
import utils.SelectionState;

/**
 * Acts as the click listener for the twelve preview key frames itself, while every other row gets
 * its own anonymous listener in onCreate.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    // defing views
    ImageView backButtonImage, backgroundImage, opacityImage, digitImage0, digitImage1, digitImage2, digitImage3, digitImage4, digitImage5, digitImage6, digitImage7, digitImage8, digitImage9, starImage, hashImage, callButtonImage;

    /**
     * Key labels whose text color follows the theme index in applyTheme.
     */
    public TextView digitText0, digitText1, digitText2, digitText3, digitText4, digitText5, digitText6, digitText7, digitText8, digitText9, starText, hashText;
    /**
     * Overlay color held in memory so that applyTheme and the color dialog use the same value; it
     * stays white until onCreate loads the stored color.
     */
    int selectedColor = Color.WHITE;
    LinearLayout changeBackgroundLayout, keyboardThemeLayout, keySoundLayout, changeColorLayout, widgetLayout;
    TextView titleText, colorPreviewText;
    SeekBar opacitySeekBar;
    /**
     * One player, created in onCreate and released in onDestroy, is restarted for every preview
     * key press rather than making a new player each time.
     */
    MediaPlayer clickPlayer = null;
    SwitchCompat soundSwitch;
    // variables
    private RelativeLayout nativeAdContainer;
    /**
     * Assigned in onCreate before initViews and applyTheme run, because both read stored values
     * through it.
     */
    AppPreferences prefs;
    // animations
    public Animation jumpAnimation;
    /**
     * Grows by one character per preview key press for the life of the activity, for example "1"
     * then "1#" after pressing 1 and then hash.
     */
    String dialedNumber = "";

    // initialise views
    private void initViews() {
        // Binds the preview views; the layout must already be set, and prefs must already be
        // assigned for the opacity read at the end.
        backgroundImage = findViewById(R.id.imgbg);
        opacityImage = findViewById(R.id.imgopacity);
        digitText0 = findViewById(R.id.txt_0);
        digitText1 = findViewById(R.id.txt_1);
        digitText2 = findViewById(R.id.txt_2);
        digitText3 = findViewById(R.id.txt_3);
        digitText4 = findViewById(R.id.txt_4);
        digitText5 = findViewById(R.id.txt_5);
        digitText6 = findViewById(R.id.txt_6);
        digitText7 = findViewById(R.id.txt_7);
        digitText8 = findViewById(R.id.txt_8);
        digitText9 = findViewById(R.id.txt_9);
        starText = findViewById(R.id.txt_star);
        hashText = findViewById(R.id.txt_hash);
        digitImage0 = findViewById(R.id.img_0);
        digitImage1 = findViewById(R.id.img_1);
        digitImage2 = findViewById(R.id.img_2);
        digitImage3 = findViewById(R.id.img_3);
        digitImage4 = findViewById(R.id.img_4);
        digitImage5 = findViewById(R.id.img_5);
        digitImage6 = findViewById(R.id.img_6);
        digitImage7 = findViewById(R.id.img_7);
        digitImage8 = findViewById(R.id.img_8);
        digitImage9 = findViewById(R.id.img_9);
        hashImage = findViewById(R.id.img_hash);
        starImage = findViewById(R.id.img_star);
        callButtonImage = findViewById(R.id.img_keypad_call);
        // Each key frame shares this activity's onClick, which tells the keys apart by view id.
        findViewById(R.id.fl_0).setOnClickListener(this);
        findViewById(R.id.fl_1).setOnClickListener(this);
        findViewById(R.id.fl_2).setOnClickListener(this);
        findViewById(R.id.fl_3).setOnClickListener(this);
        findViewById(R.id.fl_4).setOnClickListener(this);
        findViewById(R.id.fl_5).setOnClickListener(this);
        findViewById(R.id.fl_6).setOnClickListener(this);
        findViewById(R.id.fl_7).setOnClickListener(this);
        findViewById(R.id.fl_8).setOnClickListener(this);
        findViewById(R.id.fl_9).setOnClickListener(this);
        findViewById(R.id.fl_star).setOnClickListener(this);
        findViewById(R.id.fl_hash).setOnClickListener(this);
        // The stored opacity is kept as a string, so it is parsed to a float here before being
        // used as the overlay alpha.
        opacityImage.setAlpha(Float.parseFloat(prefs.getOpacity()));
    }


    // convert progress number to float
    public float progressToAlpha(int progress) {
        // Maps seek bar steps to alpha in tenths: with the bar's maximum of 9 the alpha runs from
        // 0.0 to 0.9, and progress 5 gives 0.5f, so the overlay is never fully opaque.
        return progress * 0.1f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // The ad wrapper must be looked up before loadNativeAd, because both of that method's
        // callbacks hide it.
        nativeAdContainer = findViewById(R.id.native_ad_container_layout);
        loadNativeAd(findViewById(R.id.native_ad_container));
        // animation intialisation
        jumpAnimation = AnimationUtils.loadAnimation(this, R.anim.jump);
        // get instance
        prefs = AppPreferences.getInstance(this);
        // defining toolbar
        backButtonImage = findViewById(R.id.ivback);
        titleText = findViewById(R.id.tvtitle);
        titleText.setText("Setting");
        changeBackgroundLayout = findViewById(R.id.lytchangebg);
        keyboardThemeLayout = findViewById(R.id.lytkyeboardtheme);
        keySoundLayout = findViewById(R.id.lytkeysound);
        changeColorLayout = findViewById(R.id.lytchangecolor);
        widgetLayout = findViewById(R.id.lytwidget);
        colorPreviewText = findViewById(R.id.tvcolor);
        opacitySeekBar = findViewById(R.id.seekopacity);
        // prefs is already assigned above, which initViews, called next, needs for the stored
        // opacity and applyTheme needs for the background path and theme index.
        soundSwitch = findViewById(R.id.switchsound);
        // refer all the views
        initViews();
        // apply prefrences when create activity
        applyTheme();
        // defining media player
        clickPlayer = MediaPlayer.create(this, R.raw.buttonclick);
        // onclick listener to open the change background screen
        changeBackgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent backgroundIntent = new Intent(SettingActivity.this, ChangeBackgroundActivity.class);
                // The background screen is opened only through the interstitial flow, so it starts
                // after the ad request ends rather than right away.
                showAdThenStart(backgroundIntent);
            }
        });
        //  onClick to set keyboard theme
        keyboardThemeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent themeIntent = new Intent(SettingActivity.this, ChangeThemeActivity.class);
                // Unlike the background and widget rows, the theme row starts its screen directly
                // with no ad step.
                startActivity(themeIntent);
            }
        });
        // toggle key sound on click
        keySoundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same animation object also serves the color row, so each click replaces its
                // listener and the row clicked last decides what runs when the animation ends.
                keySoundLayout.startAnimation(jumpAnimation);
                jumpAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The toggle waits for the jump animation to end, then flips the switch
                        // and stores the new flag so the preview key handler sees it on the next
                        // press.
                        if (soundSwitch.isChecked()) {
                            soundSwitch.setChecked(false);
                            prefs.setKeySoundEnabled(false);
                            Toast.makeText(SettingActivity.this, "Key Touch Sound Off", Toast.LENGTH_SHORT).show();
                        } else {
                            soundSwitch.setChecked(true);
                            prefs.setKeySoundEnabled(true);
                            Toast.makeText(SettingActivity.this, "Key Touch Sound On", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        });
        // if key sound is enable or not
        if (prefs.isKeySoundEnabled()) {
            // The switch is synced to the stored flag before its change listener is attached, so
            // opening the screen does not store the flag again or show a toast.
            soundSwitch.setChecked(true);
        } else {
            soundSwitch.setChecked(false);
        }
        // enable/disable key touch sound
        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Covers direct taps on the switch itself; the stored flag always follows the
                // switch state.
                if (isChecked) {
                    prefs.setKeySoundEnabled(true);
                    Toast.makeText(SettingActivity.this, "Key Touch Sound On", Toast.LENGTH_SHORT).show();
                } else {
                    prefs.setKeySoundEnabled(false);
                    Toast.makeText(SettingActivity.this, "Key Touch Sound Off", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // add widget on click
        widgetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent widgetIntent = new Intent(SettingActivity.this, AddWidgetActivity.class);
                // Same ad-first path as the background row.
                showAdThenStart(widgetIntent);
            }
        });
        // change opacity of background image
        opacitySeekBar.setMax(9);
        // The bar position is stored as its own string next to the derived alpha, so it is parsed
        // back to an int here; the maximum of 9 is set first so a stored value up to 9 is not
        // clamped.
        opacitySeekBar.setProgress(Integer.parseInt(prefs.getOpacityProgress()));

        selectedColor = prefs.getOverlayColor();
        colorPreviewText.setBackgroundColor(selectedColor);
        // applyTheme ran in onCreate while selectedColor was still the white default, so the
        // stored color is applied to the preview swatch and overlay again here.
        opacityImage.setBackgroundColor(selectedColor);
        opacityImage.setAlpha(Float.parseFloat(prefs.getOpacity()));
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Both stored forms are written on each move, for example progress 5 stores "5"
                // and "0.5"; the alpha is then read back from prefs, so the preview shows exactly
                // what was saved.
                prefs.setOpacityProgress("" + progress);
                prefs.setOpacity("" + progressToAlpha(progress));
                opacityImage.setAlpha(Float.parseFloat(prefs.getOpacity()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // change opacity color of background
        changeColorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the color dialog only after the jump animation ends, through the animation
                // object shared with the sound row.
                changeColorLayout.startAnimation(jumpAnimation);
                jumpAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ColorPickerBuilder colorPicker = ColorPickerBuilder.with(SettingActivity.this);
                        colorPicker.setTitle("Choose color"); // title of dialog
                        // The dialog opens on the color currently in use, so pressing ok with no
                        // change stores the same color again.
                        colorPicker.setInitialColor(selectedColor);// default choice color.
                        colorPicker.setStyle(ColorPickerOptions.ColorPickerStyle.FLOWER);
                        colorPicker.setDensity(12);
                        // Colors tapped inside the dialog are ignored here; nothing is stored
                        // until the ok button is pressed.
                        colorPicker.setOnColorSelectedListener(new ColorPickerSelectListener() {
                            @Override
                            public void onColorSelected(int color) {    // color detected on click

                            }
                        });
                        // event when pressed ok button.
                        colorPicker.setPositiveButton("ok", new ColorPickerOkListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int color, Integer[] allColors) {// selected color received
                                Log.e("---color", "" + color);
                                // Ok commits the color in four places, the stored preference, the
                                // in-memory field, the swatch and the overlay, so a later
                                // applyTheme call keeps it.
                                prefs.setOverlayColor(color);
                                selectedColor = color;
                                colorPreviewText.setBackgroundColor(color);
                                opacityImage.setBackgroundColor(selectedColor);
                            }
                        });
                        // Cancel closes the dialog with the field, the preference and the preview
                        // all unchanged.
                        colorPicker.setNegativeButton("cancel", new DialogInterface.OnClickListener() {    // cancel button
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        colorPicker.build().show();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        });
        // finish on click
        backButtonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow goes through the same path as the system back key.
                onBackPressed();
            }
        });

    }

    // load an interstitial ad, then open the given screen when it closes or fails
    public void showAdThenStart(final Intent intent) {
        // The progress display is created on this activity and configured by the calls that follow
        // before the ad request is made.
        final KProgressHUD hud = KProgressHUD.create(SettingActivity.this);
        hud.setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE);
        hud.l("Ad Loading...");
        hud.m(100);
        hud.p();
        hud.n(90);
        // A new interstitial is made on each call, so every tap on an ad-gated row sends its own
        // ad request with the unit id from AdConfig.
        final InterstitialAd interstitialAd = new InterstitialAd(SettingActivity.this);
        interstitialAd.setAdUnitId(AdConfig.interstitialAdId);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // The listener is attached right after loadAd is called, and every outcome is reported
        // through its overrides.
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void E() {
                // The target screen is started from the E override as well as from the failure
                // path, so a failed request still opens the screen.
                startActivity(intent);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // When no ad arrives, the error code is logged and the target screen is started at
                // once, so the user is never left on this screen by a failed request.
                hud.j();
                Log.e("admob Fail to load", ":-" + errorCode);
                startActivity(intent);
            }

            @Override
            public void L() {
            }

            @Override
            public void S() {
                // On the S callback the interstitial's h and the progress display's j are called
                // and the load is logged; the screen itself is started elsewhere.
                interstitialAd.h();
                hud.j();
                Log.e("admob AdLoaded", ":-");
            }

            @Override
            public void V() {


            }

            @Override
            public void p() {


            }


        });

    }


    // apply preferences
    public void applyTheme() {
        // A missing or empty background path falls back to the bundled default image; otherwise
        // the image at that path is shown through SelectionState.loadBitmap.
        if (prefs.getBackgroundPath() == null || prefs.getBackgroundPath().isEmpty()) {
            backgroundImage.setBackgroundResource(R.drawable.default_bg);
        } else {
            backgroundImage.setBackgroundDrawable((new BitmapDrawable(getResources(), SelectionState.loadBitmap(prefs.getBackgroundPath()))));
        }
        // The overlay gets the current in-memory color and the stored alpha, so its tint and
        // strength are both restored whenever the theme is applied.
        opacityImage.setBackgroundColor(selectedColor);
        opacityImage.setAlpha(Float.parseFloat(prefs.getOpacity()));
        // One theme index picks the key image for all twelve keys, so the stored index must be
        // valid for the keyImages array.
        digitImage0.setImageResource(SelectionState.keyImages[prefs.getThemeIndex()]);
        digitImage1.setImageResource(SelectionState.keyImages[prefs.getThemeIndex()]);
        digitImage2.setImageResource(SelectionState.keyImages[prefs.getThemeIndex()]);
        digitImage3.setImageResource(SelectionState.keyImages[prefs.getThemeIndex()]);
        digitImage4.setImageResource(SelectionState.keyImages[prefs.getThemeIndex()]);
        digitImage5.setImageResource(SelectionState.keyImages[prefs.getThemeIndex()]);
        digitImage6.setImageResource(SelectionState.keyImages[prefs.getThemeIndex()]);
        digitImage7.setImageResource(SelectionState.keyImages[prefs.getThemeIndex()]);
        digitImage8.setImageResource(SelectionState.keyImages[prefs.getThemeIndex()]);
        digitImage9.setImageResource(SelectionState.keyImages[prefs.getThemeIndex()]);
        starImage.setImageResource(SelectionState.keyImages[prefs.getThemeIndex()]);
        hashImage.setImageResource(SelectionState.keyImages[prefs.getThemeIndex()]);
        // The same index picks the label color resource from keyTextColors, so that array must be
        // at least as long as the index for every theme the index can hold.
        digitText0.setTextColor(getResources().getColor(SelectionState.keyTextColors[prefs.getThemeIndex()]));
        digitText1.setTextColor(getResources().getColor(SelectionState.keyTextColors[prefs.getThemeIndex()]));
        digitText2.setTextColor(getResources().getColor(SelectionState.keyTextColors[prefs.getThemeIndex()]));
        digitText3.setTextColor(getResources().getColor(SelectionState.keyTextColors[prefs.getThemeIndex()]));
        digitText4.setTextColor(getResources().getColor(SelectionState.keyTextColors[prefs.getThemeIndex()]));
        digitText5.setTextColor(getResources().getColor(SelectionState.keyTextColors[prefs.getThemeIndex()]));
        digitText6.setTextColor(getResources().getColor(SelectionState.keyTextColors[prefs.getThemeIndex()]));
        digitText7.setTextColor(getResources().getColor(SelectionState.keyTextColors[prefs.getThemeIndex()]));
        digitText8.setTextColor(getResources().getColor(SelectionState.keyTextColors[prefs.getThemeIndex()]));
        digitText9.setTextColor(getResources().getColor(SelectionState.keyTextColors[prefs.getThemeIndex()]));
        hashText.setTextColor(getResources().getColor(SelectionState.keyTextColors[prefs.getThemeIndex()]));
        starText.setTextColor(getResources().getColor(SelectionState.keyTextColors[prefs.getThemeIndex()]));
    }

    // play key sound and save clicked key to variable
    @Override
    public void onClick(View v) {
        // Each key frame id adds its own character to dialedNumber.
        switch (v.getId()) {
            case R.id.fl_0:
                dialedNumber = dialedNumber + "0";
                break;
            case R.id.fl_1:
                dialedNumber = dialedNumber + "1";
                break;
            case R.id.fl_2:
                dialedNumber = dialedNumber + "2";
                break;
            case R.id.fl_3:
                dialedNumber = dialedNumber + "3";
                break;
            case R.id.fl_4:
                dialedNumber = dialedNumber + "4";
                break;
            case R.id.fl_5:
                dialedNumber = dialedNumber + "5";
                break;
            case R.id.fl_6:
                dialedNumber = dialedNumber + "6";
                break;
            case R.id.fl_7:
                dialedNumber = dialedNumber + "7";
                break;
            case R.id.fl_8:
                dialedNumber = dialedNumber + "8";
                break;
            case R.id.fl_9:
                dialedNumber = dialedNumber + "9";
                break;
            case R.id.fl_star:
                dialedNumber = dialedNumber + "*";
                break;
            case R.id.fl_hash:
                dialedNumber = dialedNumber + "#";
                break;
            default:
                // Any other view id returns before the sound call, so only the twelve key frames
                // can play the click.
                return;
        }
        // play sound after clicking key icon
        playKeyClickSound();
    }

    // play key sound after clicking key icon
    public void playKeyClickSound() {
        // The flag is read from prefs on every press, so toggling the sound row or switch takes
        // effect on the very next key.
        if (prefs.isKeySoundEnabled()) {
            clickPlayer.start();
        } else {
            Log.i("media player", "nothing to do");
        }
    }

    // load a small native ad into the given container
    public void loadNativeAd(final LinearLayout view) {
        // The native ad unit id comes from AdConfig and the builder is tied to this activity.
        AdLoader.Builder builder = new AdLoader.Builder(this, AdConfig.nativeAdId);

        // Runs when a native ad arrives; all view binding is inside one try block, so an error at
        // any step is only printed.
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                try {
                    // The wrapper layout is hidden as soon as an ad arrives, before the ad view is
                    // built, so it stays hidden even if a later step throws.
                    nativeAdContainer.setVisibility(View.GONE);
                    // The small ad layout is inflated with no parent and only attached to the
                    // given container at the end.
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_admob_small, null);
                    VideoController videoController = nativeAd.j();
                    videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                        public void a() {
                            super.a();
                        }
                    });
                    MediaView mediaView = adView.findViewById(R.id.ad_media);
                    ImageView mainImageView = adView.findViewById(R.id.ad_image);
                    // When video controller a() is true the media view is bound and the still
                    // image hidden; otherwise the still image view is bound, the media view
                    // hidden, and the first entry from f() is shown.
                    if (videoController.a()) {
                        adView.setMediaView(mediaView);
                        mainImageView.setVisibility(View.GONE);
                    } else {
                        adView.setImageView(mainImageView);
                        mediaView.setVisibility(View.GONE);
                        mainImageView.setImageDrawable(nativeAd.f().get(0).a());
                    }
                    // Each part of the inflated layout is registered on the ad view before text is
                    // filled in and before the ad is attached.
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
                    // A null value from e() removes the icon with GONE, while the price, store,
                    // rating and advertiser fields below use INVISIBLE, so those keep their space
                    // in the layout.
                    if (nativeAd.e() == null) {
                        adView.getIconView().setVisibility(View.GONE);
                    } else {
                        ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.e().a());
                        adView.getIconView().setVisibility(View.VISIBLE);
                    }
                    // Each optional field is shown and filled only when its value is not null, and
                    // hidden otherwise.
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
                    // The ad is attached only after every view is registered and filled, then the
                    // container's old children are replaced by the single ad view.
                    adView.setNativeAd(nativeAd);
                    view.removeAllViews();
                    view.addView(adView);
                } catch (Exception e) {
                    // A failure anywhere in binding is printed and the container is left with
                    // whatever it held before.
                    e.printStackTrace();
                }
            }
        });
        // Default video options are wrapped into the native ad options used by this loader.
        VideoOptions adOptions = new VideoOptions.Builder()
                .build();
        NativeAdOptions.Builder adOptionsFormatBuilder = new NativeAdOptions.Builder();
        adOptionsFormatBuilder.setVideoOptions(adOptions);
        builder.withNativeAdOptions(adOptionsFormatBuilder.build());
        // Only the failure override does work of its own beyond logging; the others call the base
        // class, with two of them also writing a log line.
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // On failure the wrapper layout is hidden and the error code is logged, so no
                // empty ad slot stays on screen.
                nativeAdContainer.setVisibility(View.GONE);
                Log.e("AdLog", "Failed to load native: " + errorCode);
            }

            @Override
            public void E() {
                super.E();
                Log.e("AdLog", "native closed : ");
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
            public void p() {
                super.p();
                Log.e("AdLog", "native click : ");
            }

            @Override
            public void S() {
                super.S();
            }

            @Override
            public void V() {
                super.V();
            }

        });
        // The loader is built after all listeners and options are set, then sends one request.
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // set new theme after change
    @Override
    public void onResume() {
        super.onResume();
        // Returning from any screen opened here re-runs applyTheme, so a background, theme or
        // opacity stored while away shows without recreating this activity.
        applyTheme();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is created only in onCreate, so the null check covers the case where it was
        // never set before release.
        if (clickPlayer != null) {
            clickPlayer.release();
        }
    }
}
