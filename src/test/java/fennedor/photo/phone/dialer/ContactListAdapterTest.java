/*
 * Drives ContactListAdapter and ContactDetailsAdapter outside any screen. A bare Activity supplies
 * the context, and a RecyclerView built in code is measured and laid out by hand so that view
 * holders exist. The first test covers binding, click forwarding, section letters and filtering;
 * the second covers filtering ContactDetailsAdapter past its null entries.
 */
package fennedor.photo.phone.dialer;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import adapters.ContactDetailsAdapter;
import adapters.ContactListAdapter;
import fennedor.photo.phone.dialer.AppData.TextImageView.TextDrawable;
import models.Contact;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ContactListAdapterTest {
    /**
     * Each click adds "name/number", so one assert checks both which row fired and what it passed.
     */
    private final List<String> clicked = new ArrayList<>();
    private RecyclerView list;
    private ContactListAdapter adapter;

    private static Contact contact(String name, String number) {
        Contact c = new Contact();
        c.setName(name);
        c.setNumber(number);
        return c;
    }

    private View row(int position) {
        // Measuring and laying out at 480 by 800 makes the RecyclerView bind its rows; a position
        // that isn't laid out would give a null holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void filter(String query) {
        // filter() is asynchronous, so counts are checked only after Screens.settle.
        adapter.getFilter().filter(query);
        Screens.settle();
    }

    @Test
    public void rowsFilterAndSectionLetters() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Contact> contacts = new ArrayList<>();
        contacts.add(contact("Alice", "5551234"));
        contacts.add(contact("bob", "7770000"));
        contacts.add(contact("Carol", "5559999"));
        adapter = new ContactListAdapter(activity, contacts, (name, number) -> clicked.add(name + "/" + number));
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);

        View first = row(0);
        assertEquals("Alice", ((TextView) first.findViewById(R.id.tvname)).getText().toString());
        assertEquals("5551234", ((TextView) first.findViewById(R.id.tvnumber)).getText().toString());
        assertTrue(((ImageView) first.findViewById(R.id.imgText)).getDrawable() instanceof TextDrawable);
        row(1).findViewById(R.id.lytroot).performClick();
        assertEquals("[bob/7770000]", clicked.toString());
        // The letter keeps the name's case: "bob" gives "b".
        assertEquals("b", adapter.getSectionName(1));

        // Filtering runs on a worker thread: the rows change only when the results are published.
        ReflectionHelpers.callInstanceMethod(adapter.getFilter(), "performFiltering",
                ReflectionHelpers.ClassParameter.from(CharSequence.class, "CAR"));
        // Results that are computed but never published leave all 3 rows.
        assertEquals(3, adapter.getItemCount());
        filter("CAR");
        // "CAR" finds "Carol" regardless of case.
        assertEquals(1, adapter.getItemCount());
        assertEquals("Carol", ((TextView) row(0).findViewById(R.id.tvname)).getText().toString());
        assertEquals("C", adapter.getSectionName(0));
        // Filtering starts from the full list, not the last result: "555" matches Alice's 5551234
        // and Carol's 5559999, so there are 2 rows.
        filter("555");
        assertEquals(2, adapter.getItemCount());
        // Row 1 is now Carol.
        assertEquals("C", adapter.getSectionName(1));
        // An empty query brings back all 3.
        filter("");
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void detailsAdapterFilterSkipsAdSlots() {
        List<Contact> contacts = new ArrayList<>();
        // A null entry is an ad slot.
        contacts.add(null);
        contacts.add(contact("Bob", "7770000"));
        // Built without setup and with a null listener, since only filtering runs.
        ContactDetailsAdapter details = new ContactDetailsAdapter(Robolectric.buildActivity(Activity.class).get(), contacts, null);
        details.getFilter().filter("bo");
        Screens.settle();
        assertEquals(1, details.getItemCount());
        // Type 1 is a contact row, so the null slot is gone and Bob remains.
        assertEquals(1, details.getItemViewType(0));
    }
}
