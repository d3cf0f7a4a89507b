/*
 * Loads every phone-number row from the device contacts and lists them, and tapping an entry dials
 * that number at once. onCreateView binds the views and starts LoadContactsTask, then attaches a
 * ContactAdsAdapter that shares the displayList instance. The task fills contacts off the main
 * thread, then copies them into displayList with a null entry after each run of seven. The
 * fragment is its own click listener, so a tapped entry reaches onContactClick, which stores the
 * number and calls startCall.
 */
package app.dialer.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import adapters.ContactAdsAdapter;
import fennedor.photo.phone.dialer.R;
import listeners.ContactClickListener;
import models.Contact;

public class ContactsFragment extends Fragment implements ContactClickListener {

    /**
     * Written by onContactClick just before startCall reads it to build the tel: URI.
     */
    String phoneNumber;
    private RecyclerView recyclerView;

    /**
     * Rows from the contacts query, in sort order; the task clears and refills it each time it
     * runs.
     */
    private List<Contact> contacts = new ArrayList<>();
    /**
     * The adapter holds this same instance, so rows appear by mutating it in place and notifying
     * the adapter; assigning a new list here would detach the adapter from it.
     */
    private List<Contact> displayList = new ArrayList<>();
    ProgressBar progressBar;
    TextView emptyView;
    private ContactAdsAdapter adapter;

    @Override
    public void onContactClick(String name, String number) {
        phoneNumber = number;
        startCall();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts, container, false);

        recyclerView = view.findViewById(R.id.recycler_view);

        // These are bound before the task starts because execute() runs onPreExecute synchronously
        // on this thread, and that method already sets the progress bar visible.
        progressBar = view.findViewById(R.id.progress);
        emptyView = view.findViewById(R.id.tvempty);

        // load contacts in separate thread
        new LoadContactsTask().execute();

        // The adapter is set up after execute(), which still works because onPostExecute is posted
        // to the main thread and cannot run until onCreateView has returned.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        adapter = new ContactAdsAdapter(getActivity(), displayList, this);
        recyclerView.setAdapter(adapter);

        return view;
    }


    /**
     * Queries the contacts provider in doInBackground and rebuilds displayList in onPostExecute,
     * with onPreExecute and onPostExecute both on the main thread.
     */
    private class LoadContactsTask extends AsyncTask<Void, Void, Void> {
        // Taken while the fragment is attached, so the query still runs if the user leaves first.
        private final ContentResolver resolver = getActivity().getContentResolver();

        @Override
        public Void doInBackground(Void... voids) {
            Uri contactUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            // Phone.CONTENT_URI yields one row per phone number, so a contact with two numbers
            // gives two entries. Rows are ordered by the primary sort key of the name.
            Cursor cursor = resolver.query(contactUri,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.PHOTO_URI,
                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.PHOTO_ID
                    }, null, null,
                    ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);

            if (cursor.moveToFirst()) {
                do {
                    // The indexes follow the projection order: 0 name, 1 photo URI, 2 number, 3
                    // photo id.
                    String name = cursor.getString(0);
                    String number = cursor.getString(2);
                    String photoUri = cursor.getString(1);
                    long photoId = cursor.getLong(3);

                    Contact contact = new Contact();
                    contact.setName(name);
                    contact.setNumber(number);
                    contact.setPhotoUri(photoUri);
                    contact.setPhotoId(photoId);

                    contacts.add(contact);
                } while (cursor.moveToNext());
            }
            cursor.close();

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // hide progress bar
            progressBar.setVisibility(View.GONE);

            // check if contacts are available
            if (contacts.size() == 0) {
                // no contacts found, display empty view
                emptyView.setVisibility(View.VISIBLE);
            } else {
                // contacts found, hide empty view
                for (int i = 0; i < contacts.size(); i++) {

                    // insert a null placeholder before every seventh contact
                    if (i % 7 == 0 && i != 0) {
                        // For 15 contacts the shown list has 17 entries: contacts 0 to 6, null, 7
                        // to 13, null, 14. The adapter must accept null items at those positions.
                        displayList.add(null);
                    }

                    displayList.add(contacts.get(i));
                }

                emptyView.setVisibility(View.GONE);
                // Refreshes the whole list; the empty branch above shows the empty view without
                // notifying.
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPreExecute() {
            // This runs on the main thread before doInBackground, so clearing here cannot overlap
            // the loop that fills the list. A recreated view runs the task again, so the shown
            // list is cleared too.
            super.onPreExecute();
            // clear contacts list
            contacts.clear();
            displayList.clear();

            // show progress bar
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ACTION_CALL dials directly without a confirmation screen and needs the CALL_PHONE permission
     * at run time.
     */
    public void startCall() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.fromParts("tel", phoneNumber, null));
        startActivity(intent);

    }

}
