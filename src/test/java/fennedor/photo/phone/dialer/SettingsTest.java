/*
 * Robolectric tests of the settings screen, each building SettingActivity afresh and checking its
 * views against the AppPreferences store. Before each test, ShadowMediaPlayer gives every player
 * the screen makes a 100 ms clip and records the player, so a test can hold the key-click player
 * and see whether it plays. Several rows act only after a delay, so tests click, advance the main
 * looper, then assert. The interstitial stub's static hook is cleared after each test so a served
 * ad cannot reach the next one.
 */
package fennedor.photo.phone.dialer;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import fennedor.photo.phone.dialer.AppData.activity.AddWidgetActivity;
import fennedor.photo.phone.dialer.AppData.activity.ChangeBackgroundActivity;
import fennedor.photo.phone.dialer.AppData.activity.ChangeThemeActivity;
import fennedor.photo.phone.dialer.AppData.activity.SettingActivity;
import utils.AppPreferences;
import utils.SelectionState;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The same store the screen reads and writes; tests set it before building a screen or read it
     * after clicks.
     */
    private final AppPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
    /**
     * Filled in creation order, so index 0 is the first player the screen made, which the
     * key-sound test takes as the key click.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void sound() {
        // Every data source gets a 100 ms duration and no preparation delay, so any sound the
        // screen sets can be prepared and played without a real file.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void reset() {
        // The flag is static and cleared only by a load, so a served ad left unused would
        // otherwise carry into the next test.
        InterstitialAd.serveNextLoad(false);
    }

    private static void animate() {
        // One second of looper time lets posted delays and animations finish; the key-sound row
        // and the colour-picker row act only after this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static int background(View v) {
        // The cast assumes a plain colour background; any other drawable makes it throw
        // ClassCastException.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    @Test
    public void previewShowsSavedLook() {
        // Theme index 2 must pick element 2 of both the key image table and the key text colour
        // table.
        prefs.setSelectedTheme(2);
        prefs.setOverlayColor(Color.RED);
        prefs.setOpacity("0.6");
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ImageView key = a.findViewById(R.id.img_5);
        assertEquals(SelectionState.keyImages[2], shadowOf(key.getDrawable()).getCreatedFromResId());
        int textColor = a.getResources().getColor(SelectionState.keyTextColors[2]);
        assertEquals(textColor, ((TextView) a.findViewById(R.id.txt_hash)).getCurrentTextColor());
        // This pins theme 2's text colour to black, so a change to that table entry is caught.
        assertEquals(Color.BLACK, textColor);
        View overlay = a.findViewById(R.id.imgopacity);
        assertEquals(Color.RED, background(overlay));
        assertEquals(Color.RED, background(a.findViewById(R.id.tvcolor)));
        // Opacity is saved as text; "0.6" must reach the overlay as alpha 0.6.
        assertEquals(0.6f, overlay.getAlpha(), 0.001f);
    }

    @Test
    public void keySoundRowAndSwitchAreSavedAndRuleTheKeyClick() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SwitchCompat sw = a.findViewById(R.id.switchsound);
        assertTrue(sw.isChecked());
        // Taken before any click, while only the screen's own players exist.
        MediaPlayer click = players.get(0);
        a.findViewById(R.id.lytkeysound).performClick();
        // Right after the row is tapped the preference is still on; only after the delay are the
        // switch and the preference both off.
        assertTrue(prefs.isKeySoundEnabled());
        animate();
        assertFalse(sw.isChecked());
        assertFalse(prefs.isKeySoundEnabled());
        a.findViewById(R.id.fl_0).performClick();
        // With sound off, a key tap leaves the click player silent.
        assertFalse(click.isPlaying());

        // Tapping the switch itself saves at once, with no looper step, unlike the row.
        sw.performClick();
        assertTrue(prefs.isKeySoundEnabled());
        a.findViewById(R.id.fl_star).performClick();
        assertTrue(click.isPlaying());
        sw.performClick();
        assertFalse(prefs.isKeySoundEnabled());
    }

    @Test
    public void opacitySliderSavesProgressAndAlphaAndIsRestored() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((SeekBar) a.findViewById(R.id.seekopacity)).setProgress(7);
        assertEquals("7", prefs.getOpacityProgress());
        assertEquals("0.7", prefs.getOpacity());
        assertEquals(0.7f, a.findViewById(R.id.imgopacity).getAlpha(), 0.001f);

        // A second screen must read both values back: the slider returns to 7 and the overlay to
        // 0.7.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(7, ((SeekBar) again.findViewById(R.id.seekopacity)).getProgress());
        assertEquals(0.7f, again.findViewById(R.id.imgopacity).getAlpha(), 0.001f);
    }

    /**
     * The dialog appears only after the row's delay: none right after the click, one after
     * animate. The dialog's view is a ScrollView whose first child is the swatch grid, so swatch
     * indexes count from 0. The tapped swatch is returned so the caller can read its colour.
     */
    private static View openPickerAndTap(SettingActivity a, int swatch) {
        a.findViewById(R.id.lytchangecolor).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        animate();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        ViewGroup grid = (ViewGroup) ((ViewGroup) shadowOf(d).getView()).getChildAt(0);
        View v = grid.getChildAt(swatch);
        v.performClick();
        return v;
    }

    @Test
    public void overlayColourOkSavesAndAppliesCancelKeeps() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Swatch 4 is tapped and confirmed with OK; its colour must then be saved and shown on
        // both the label and the overlay.
        int picked = background(openPickerAndTap(a, 4));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(picked, prefs.getOverlayColor());
        assertEquals(picked, background(a.findViewById(R.id.tvcolor)));
        assertEquals(picked, background(a.findViewById(R.id.imgopacity)));

        // Clears the last dialog so the helper's check that no dialog shows before the delay holds
        // on the second opening.
        ShadowDialog.reset();
        // Swatch 8 is tapped, then Cancel: the saved colour and both views must keep swatch 4's
        // colour.
        openPickerAndTap(a, 8);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(picked, prefs.getOverlayColor());
        assertEquals(picked, background(a.findViewById(R.id.tvcolor)));
        assertEquals(picked, background(a.findViewById(R.id.imgopacity)));
    }

    private static void assertOpens(SettingActivity a, Class<?> cls) {
        // Each call takes the next started intent off the queue, so checks follow the order of
        // starts; if nothing started, next is null and the next line throws.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
    }

    @Test
    public void rowsOpenTheirScreensThroughTheAdStep() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        a.findViewById(R.id.lytchangebg).performClick();
        // With no ad served, the interstitial's "no fill" answer is posted, so nothing starts
        // until the looper runs.
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertOpens(a, ChangeBackgroundActivity.class);

        a.findViewById(R.id.lytkyeboardtheme).performClick();
        // Only the first click waits on the looper, and this row's screen must start at once.
        assertOpens(a, ChangeThemeActivity.class);

        // With an ad served, the widget row waits: after the load, the ad dialog shows and nothing
        // has started. Dismissing the dialog reports the ad closed, and only then does the widget
        // screen open.
        InterstitialAd.serveNextLoad(true);
        a.findViewById(R.id.lytwidget).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(a).getNextStartedActivity());
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertOpens(a, AddWidgetActivity.class);
    }
}
