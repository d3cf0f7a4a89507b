/*
 * Adds the fragment only on a first creation. After recreation the fragment manager restores the
 * old one, so two lists are never stacked in the content view.
 */
package fennedor.photo.phone.dialer.AppData.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.dialer.ui.ContactsFragment;

/**
 * Hosts the contacts list.
 */
public class ContactActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new ContactsFragment()).commit();
        }
    }
}
