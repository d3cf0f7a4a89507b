/*
 * Tests the contacts screen end to end: each case seeds the real ContactsProvider through
 * Screens.addContact, launches ContactActivity, and reads the list through its adapter and its
 * laid-out rows. setUp runs before every case, so AsyncTask work runs inline and the provider is
 * registered before any activity starts.
 */
package fennedor.photo.phone.dialer;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.contacts.ContactsProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import fennedor.photo.phone.dialer.AppData.activity.ContactActivity;
import fennedor.photo.phone.dialer.AppData.activity.ContactDetailsActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    private Activity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
    }

    /**
     * Idling lets the load posted during setup finish. The 480 by 1600 layout is what gives rows
     * up to position 16 a view holder, which row() needs.
     */
    private void start() {
        activity = Robolectric.buildActivity(ContactActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
    }

    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void everyNumberListedWithAdSlotBeforeEverySeventh() {
        // i from 10 to 24 gives 15 contacts: two named Ann, then Bob12 to Bob24, numbered "555010"
        // to "555024".
        for (int i = 10; i < 25; i++) {
            Screens.addContact(i < 12 ? "Ann" : "Bob" + i, "5550" + i);
        }
        start();
        assertEquals(View.GONE, activity.findViewById(R.id.tvempty).getVisibility());
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // 15 contacts plus 2 ad slots: positions 0-6 and 8-14 hold contacts, 7 and 15 are ads of
        // type 0, and 16 is the last contact.
        assertEquals(17, adapter.getItemCount());
        for (int p = 0; p < 17; p++) {
            assertEquals("row " + p, p == 7 || p == 15 ? 0 : 1, adapter.getItemViewType(p));
        }
        // An ad row's root is the native ad container.
        assertEquals(R.id.native_ad_container, row(7).getId());
        assertEquals("Ann", text(row(0), R.id.tvname));
        assertEquals("555010", text(row(0), R.id.tvnumber));
        // Same name but a different number, so each number gets its own row.
        assertEquals("Ann", text(row(1), R.id.tvname));
        assertEquals("555011", text(row(1), R.id.tvnumber));
        // Row 8 is the eighth contact, i = 17, after one ad; row 16 is the fifteenth, i = 24,
        // after two.
        assertEquals("555017", text(row(8), R.id.tvnumber));
        assertEquals("555024", text(row(16), R.id.tvnumber));

        ((Filterable) adapter).getFilter().filter("bob");
        Screens.settle();
        // "bob" matches the 13 Bob contacts regardless of case, and the filtered list carries no
        // ad slots.
        assertEquals(13, adapter.getItemCount());
        for (int p = 0; p < 13; p++) {
            assertEquals("filtered row " + p, 1, adapter.getItemViewType(p));
        }
    }

    @Test
    public void recreatedViewListsEachNumberOnce() {
        Screens.addContact("Ann", "5550100");
        start();
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        Fragment contacts = fm.findFragmentById(android.R.id.content);
        // Detaching and reattaching recreates the fragment's view while keeping the fragment; the
        // load that follows must replace the list, not add to it.
        fm.beginTransaction().detach(contacts).commitNow();
        fm.beginTransaction().attach(contacts).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void emptyViewWhenNoContacts() {
        start();
        // No contacts gives an empty adapter and shows the empty-state text.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvempty).getVisibility());
    }

    @Test
    public void tapCallsAndInfoShowsDetails() {
        Screens.addContact("Ann", "+1 555 0100");
        start();
        // Tapping the row places a call: ACTION_CALL whose data carries the number unchanged,
        // spaces and plus sign included.
        row(0).findViewById(R.id.lytroot).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("+1 555 0100", call.getData().getSchemeSpecificPart());

        // The info icon opens ContactDetailsActivity, and building it from that intent shows that
        // the name and number travel as extras.
        row(0).findViewById(R.id.imginfo).performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactDetailsActivity.class.getName(), info.getComponent().getClassName());
        Activity details = Robolectric.buildActivity(ContactDetailsActivity.class, info).setup().get();
        assertEquals("Ann", ((TextView) details.findViewById(R.id.tvname)).getText().toString());
        assertEquals("+1 555 0100", ((TextView) details.findViewById(R.id.tvnumber)).getText().toString());
    }
}
