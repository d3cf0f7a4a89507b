/*
 * Helpers shared by the dialer tests. open builds the screen through create and start, points the
 * focus at the number field, and then runs post-create, resume and visible. It then drains the
 * main looper, so the test sees the screen after its queued work has run. addContact writes one
 * phone row through the application's content resolver, so the row goes to whichever provider is
 * registered for Phone.CONTENT_URI.
 */
package fennedor.photo.phone.dialer;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts a screen from its intent the way Android does, and adds phone contacts. Robolectric's
 * Activity.getCurrentFocus answers only a view a test hands it, where Android answers the focused
 * view: the dial pad's number field takes the focus, so it is handed over before the screen
 * resumes.
 */
class Screens {
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create().start();
        // This call sits between start and resume: after create, so the layout that findViewById
        // searches exists, and before resume, so code that runs on resume already finds a focused
        // view.
        shadowOf(controller.get()).setCurrentFocus(controller.get().findViewById(R.id.edtinput));
        controller.postCreate(null).resume().visible();
        // Work the screen posted while it was starting has run when this returns, so callers can
        // assert on it at once.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Runs what the main thread has queued. Robolectric filters lists at once on the calling
     * thread, so a filter's results are published before this.
     */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void addContact(String name, String number) {
        ContentValues v = new ContentValues();
        v.put(Phone.DISPLAY_NAME, name);
        v.put(Phone.NUMBER, number);
        // The returned row URI is dropped; callers only need the row to exist for a later query.
        RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, v);
    }
}
