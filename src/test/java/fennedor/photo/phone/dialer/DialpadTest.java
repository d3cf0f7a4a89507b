/*
 * Drives the dialpad screen against a real ContactsProvider, with AsyncTask work run inline and
 * the key-click MediaPlayer captured through its shadow. Tests set preferences or add contacts
 * first, then call start() to build a fresh activity, since the screen reads that data while
 * starting. Helpers click, idle the main looper and settle, or lay out the list so rows exist,
 * before assertions read the typed text, started intents, list contents and applied look.
 */
package fennedor.photo.phone.dialer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.contacts.ContactsProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import fennedor.photo.phone.dialer.AppData.activity.ContactDetailsActivity;
import fennedor.photo.phone.dialer.AppData.activity.DialpadActivity;
import utils.AppPreferences;
import utils.SelectionState;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialpadTest {
    /**
     * Captured by the create listener when the activity makes its player, so tests can read its
     * state.
     */
    private ShadowMediaPlayer sound;
    /**
     * Same app-wide instance the activity reads, so values set here before start() take effect.
     */
    private final AppPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
    private Activity activity;
    private EditText input;
    private RecyclerView list;

    @Before
    public void setUp() {
        // Runs AsyncTask work on the calling thread so contact loading is done before the next
        // line.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Every sound reports 100 ms, so one idled second is enough for a click to finish playing.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((p, s) -> sound = s);
        // Contacts queries then hit a real in-memory contacts database.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
    }

    private void start() {
        // Replaces the activity and views each call; tests call it again to pick up contacts added
        // meanwhile.
        activity = Screens.open(DialpadActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DialpadActivity.class));
        input = activity.findViewById(R.id.edtinput);
        list = activity.findViewById(R.id.recycler_view);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Lets delayed posts and background list updates land before assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.settle();
    }

    private View row(int position) {
        // RecyclerView makes row views only after measure and layout; without this
        // findViewHolderForAdapterPosition returns null. 480x800 fits the first few rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void keysAppendWithClickSoundWhenOn() {
        prefs.setKeySoundEnabled(true);
        start();
        int[] keys = {R.id.fl_1, R.id.fl_2, R.id.fl_3, R.id.fl_4, R.id.fl_5, R.id.fl_6,
                R.id.fl_7, R.id.fl_8, R.id.fl_9, R.id.fl_0, R.id.fl_star, R.id.fl_hash};
        // With sound on, the player is already prepared when the screen starts.
        assertEquals(State.PREPARED, sound.getState());
        for (int key : keys) activity.findViewById(key).performClick();
        assertEquals("1234567890*#", input.getText().toString());
        assertEquals(State.STARTED, sound.getState());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(State.PLAYBACK_COMPLETED, sound.getState());
        // Turned off on the running screen: the next key still types but the player stays
        // completed, so the setting is read on each press.
        prefs.setKeySoundEnabled(false);
        activity.findViewById(R.id.fl_5).performClick();
        assertEquals("1234567890*#5", input.getText().toString());
        assertEquals(State.PLAYBACK_COMPLETED, sound.getState());
    }

    @Test
    public void backspaceDeletesOneAndLongPressClears() {
        start();
        click(R.id.fl_1);
        click(R.id.fl_2);
        click(R.id.fl_3);
        click(R.id.imgbackspace);
        assertEquals("12", input.getText().toString());
        // A long press clears everything, while the single click above removes one character.
        activity.findViewById(R.id.imgbackspace).performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", input.getText().toString());
    }

    @Test
    public void callButtonDialsTypedNumber() {
        start();
        click(R.id.img_keypad_call);
        // With nothing typed the call button starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        click(R.id.fl_5);
        click(R.id.fl_hash);
        click(R.id.img_keypad_call);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Digits and # reach the call URI as typed.
        assertEquals("5#", call.getData().getSchemeSpecificPart());
    }

    @Test
    public void contactsListedAndFilteredByNameOrNumber() {
        start();
        assertEquals(0, list.getAdapter().getItemCount());
        // The empty-state view shows only while the list has no contacts.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvempty).getVisibility());

        Screens.addContact("Alice", "5551234");
        Screens.addContact("bob", "7770000");
        Screens.addContact("Carol", "5559999");
        start();
        assertEquals(View.GONE, activity.findViewById(R.id.tvempty).getVisibility());
        assertEquals(3, list.getAdapter().getItemCount());
        // Name filtering ignores case: "BO" matches "bob".
        input.setText("BO");
        Screens.settle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("bob", ((TextView) row(0).findViewById(R.id.tvname)).getText().toString());
        // Clears the name filter so the keys below filter by number alone.
        input.setText("");
        click(R.id.fl_5);
        click(R.id.fl_5);
        // "55" matches Alice's 5551234 and Carol's 5559999; adding 9 leaves only Carol.
        assertEquals(2, list.getAdapter().getItemCount());
        click(R.id.fl_9);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Carol", ((TextView) row(0).findViewById(R.id.tvname)).getText().toString());
    }

    @Test
    public void tappedContactIsCalledAndInfoOpensDetails() {
        Screens.addContact("Alice", "5551234");
        Screens.addContact("Bob", "7770000");
        start();
        // Position 1 is Bob; tapping the row calls his number directly.
        row(1).findViewById(R.id.lytroot).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:7770000", call.getData().toString());

        row(0).findViewById(R.id.imginfo).performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactDetailsActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("Alice", info.getStringExtra("name"));
        assertEquals("5551234", info.getStringExtra("number"));
    }

    @Test
    public void savedLookIsShown() {
        start();
        // With no saved background the default drawable is used.
        assertEquals(R.drawable.default_bg,
                shadowOf(activity.findViewById(R.id.imgbg).getBackground()).getCreatedFromResId());

        // Theme 2 indexes keyImages; the opacity is stored as text and applied as a float alpha.
        prefs.setSelectedTheme(2);
        prefs.setOpacity("0.7");
        prefs.setOverlayColor(Color.RED);
        prefs.saveBackground(SelectionState.encodeBitmap(Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888)));
        start();
        ImageView key = activity.findViewById(R.id.img_5);
        assertEquals(SelectionState.keyImages[2], shadowOf(key.getDrawable()).getCreatedFromResId());
        // Theme 2 gives black key text.
        assertEquals(Color.BLACK, ((TextView) activity.findViewById(R.id.txt_hash)).getCurrentTextColor());
        View overlay = activity.findViewById(R.id.imgopacity);
        assertEquals(0.7f, overlay.getAlpha(), 0.001f);
        assertEquals(Color.RED, ((ColorDrawable) overlay.getBackground()).getColor());
        Bitmap bg = ((BitmapDrawable) activity.findViewById(R.id.imgbg).getBackground()).getBitmap();
        assertEquals(7, bg.getWidth());
        assertEquals(5, bg.getHeight());
    }
}
