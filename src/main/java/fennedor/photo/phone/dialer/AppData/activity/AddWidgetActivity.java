/*
 * Has no layout and finishes in both branches, so nothing stays on screen. The pin request goes
 * out with no configuration extras and no success callback, which leaves the result to the
 * launcher.
 */
package fennedor.photo.phone.dialer.AppData.activity;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import fennedor.photo.phone.dialer.AppData.widget.DialerWidget;

/**
 * Asks the launcher to pin the dial pad widget; a launcher that can't pin gets the user told where
 * to find it.
 */
public class AddWidgetActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        // Support for pinning depends on the current launcher, so it is checked on each launch.
        if (manager.isRequestPinAppWidgetSupported()) {
            manager.requestPinAppWidget(new ComponentName(this, DialerWidget.class), null, null);
        } else {
            Toast.makeText(this, "Add the Dial pad widget from your launcher's widget list", Toast.LENGTH_LONG).show();
        }
        finish();
    }
}
