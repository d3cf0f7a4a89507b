/*
 * Works like ContactActivity, but for DialpadFragment: the fragment goes into the content view
 * only when there is no saved state to restore it from.
 */
package fennedor.photo.phone.dialer.AppData.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.dialer.ui.DialpadFragment;

/**
 * Hosts the dial pad.
 */
public class DialpadActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new DialpadFragment()).commit();
        }
    }
}
