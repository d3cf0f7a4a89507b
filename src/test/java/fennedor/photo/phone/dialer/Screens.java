package fennedor.photo.phone.dialer;

import android.app.Activity;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts a screen from its intent the way Android does. Robolectric's Activity.getCurrentFocus
 * answers only a view a test hands it, where Android answers the focused view: the dial pad's
 * number field takes the focus, so it is handed over before the screen resumes.
 */
class Screens {
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create().start();
        shadowOf(controller.get()).setCurrentFocus(controller.get().findViewById(R.id.edtinput));
        controller.postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Waits for the list filters' worker threads, then runs what they posted back.
     */
    static void settle() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof HandlerThread && t.getName().equals("Filter")) {
                try {
                    shadowOf(((HandlerThread) t).getLooper()).idle();
                } catch (IllegalStateException | NullPointerException finished) {
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
