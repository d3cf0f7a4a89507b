/*
 * Reads both extras straight from the launching intent with no checks; a missing extra comes back
 * null, which a TextView shows as empty text.
 */
package fennedor.photo.phone.dialer.AppData.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import fennedor.photo.phone.dialer.R;

/**
 * Shows the contact it was opened with, from the extras "name" and "number".
 */
public class ContactDetailsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_details);
        ((TextView) findViewById(R.id.tvname)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.tvnumber)).setText(getIntent().getStringExtra("number"));
    }
}
