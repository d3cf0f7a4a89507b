/*
 * Robolectric tests of three flows. The first hands a background pick to the crop screen. The
 * second makes a theme pick, reached from SettingActivity, that the settings screen and the dial
 * pad then both show. The third covers the two pin branches of AddWidgetActivity and the widget's
 * tap target. The tests share the app's SharedPreferences through prefs, so each one stores the
 * value it starts from. The row helpers index recycler_view children by adapter position, which
 * holds only while every row is laid out and nothing is scrolled.
 */
package fennedor.photo.phone.dialer;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.contacts.ContactsProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import fennedor.photo.phone.dialer.AppData.activity.AddWidgetActivity;
import fennedor.photo.phone.dialer.AppData.activity.ChangeBackgroundActivity;
import fennedor.photo.phone.dialer.AppData.activity.ChangeThemeActivity;
import fennedor.photo.phone.dialer.AppData.activity.DialpadActivity;
import fennedor.photo.phone.dialer.AppData.activity.SampleCropActivity;
import fennedor.photo.phone.dialer.AppData.activity.SettingActivity;
import fennedor.photo.phone.dialer.AppData.widget.DialerWidget;
import utils.AppPreferences;
import utils.SelectionState;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundThemeTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final AppPreferences prefs = AppPreferences.getInstance(app);

    @After
    public void reset() {
        // SelectionState is static and outlives each test's activities, so the decoded bitmap is
        // dropped before the next case.
        SelectionState.sourceBitmap = null;
    }

    private static void layout() {
        // Advances the paused main looper by 100 ms so that layout posted after
        // notifyDataSetChanged runs; without it, the rows still show their old binding.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Exactly one check may show: the given row must be VISIBLE and every other row GONE, not
     * INVISIBLE.
     */
    private static void assertCheckOn(Activity a, int row) {
        RecyclerView list = a.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View check = list.getChildAt(i).findViewById(R.id.check_img);
            assertEquals("row " + i, i == row ? View.VISIBLE : View.GONE, check.getVisibility());
        }
    }

    private static View photo(Activity a, int row) {
        return ((RecyclerView) a.findViewById(R.id.recycler_view)).getChildAt(row).findViewById(R.id.photo_img);
    }

    @Test
    public void pickedBackgroundGoesToCropAndTheCheckMovesOnceSaved() {
        // Starts from id "1" so the check has to move.
        prefs.setBackgroundId("1");
        ChangeBackgroundActivity a = Robolectric.buildActivity(ChangeBackgroundActivity.class).setup().get();
        assertEquals(4, ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertCheckOn(a, 1);

        photo(a, 2).performClick();
        assertEquals("2", prefs.getBackgroundId());
        Bitmap bg3 = BitmapFactory.decodeResource(a.getResources(), R.drawable.bg_3);
        // Compared by size, because each decode makes a new Bitmap.
        assertEquals(bg3.getWidth(), SelectionState.sourceBitmap.getWidth());
        assertEquals(bg3.getHeight(), SelectionState.sourceBitmap.getHeight());
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SampleCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        layout();
        // The id is already "2", yet the check stays on 1 until the crop returns.
        assertCheckOn(a, 1);
        // Delivers RESULT_OK to onActivityResult, whose notifyDataSetChanged moves the check.
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        layout();
        assertCheckOn(a, 2);
    }

    private static int keyImage(Activity a) {
        // Reads which drawable resource the image of the 7 key was built from; the settings screen
        // and the dial pad both carry an img_7 view.
        return shadowOf(((ImageView) a.findViewById(R.id.img_7)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pickedThemeIsSavedCheckedAndShownBySettingsAndDialPad() {
        // AsyncTasks run inline on the calling thread, so background loading finishes before the
        // asserts.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        prefs.setSelectedTheme(1);
        // Contacts queries made while the screens start reach a real provider.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        // Tapping the keyboard theme row must start ChangeThemeActivity, and the theme grid is
        // then built from that same intent.
        settings.get().findViewById(R.id.lytkyeboardtheme).performClick();
        Intent next = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(ChangeThemeActivity.class.getName(), next.getComponent().getClassName());
        Activity themes = Robolectric.buildActivity(ChangeThemeActivity.class, next).setup().get();
        assertCheckOn(themes, 1);

        photo(themes, 3).performClick();
        // The index is stored at tap time, while the check moves only after layout.
        assertEquals(3, prefs.getThemeIndex());
        layout();
        assertCheckOn(themes, 3);
        assertEquals("Keypad theme applied", ShadowToast.getTextOfLatestToast());

        // The settings screen was created before the pick, so it must pick up the new key image on
        // resume.
        settings.pause().resume();
        assertEquals(SelectionState.keyImages[3], keyImage(settings.get()));
        Activity dialpad = Screens.open(DialpadActivity.class, new Intent(app, DialpadActivity.class));
        assertEquals(SelectionState.keyImages[3], keyImage(dialpad));
    }

    @Test
    public void addWidgetPinsWhereSupportedElseTellsTheUser() {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        ShadowAppWidgetManager shadow = shadowOf(manager);
        ComponentName widget = new ComponentName(app, DialerWidget.class);
        shadow.setRequestPinAppWidgetSupported(true);
        assertTrue(Robolectric.buildActivity(AddWidgetActivity.class).setup().get().isFinishing());
        // The granted pin leaves exactly one bound widget.
        assertEquals(1, manager.getAppWidgetIds(widget).length);

        shadow.setRequestPinAppWidgetSupported(false);
        assertTrue(Robolectric.buildActivity(AddWidgetActivity.class).setup().get().isFinishing());
        assertEquals("Add the Dial pad widget from your launcher's widget list", ShadowToast.getTextOfLatestToast());
        // Still one, because the unsupported branch only shows a toast.
        assertEquals(1, manager.getAppWidgetIds(widget).length);

        // createWidget calls DialerWidget.onUpdate, which installs the click PendingIntent on the
        // new widget's views.
        int id = shadow.createWidget(DialerWidget.class, R.layout.widget_dialer);
        shadow.getViewFor(id).performClick();
        // The PendingIntent starts from the application, not an activity, so the started intent is
        // read from the application's shadow.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DialpadActivity.class.getName(), opened.getComponent().getClassName());
    }
}
