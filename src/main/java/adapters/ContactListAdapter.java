/*
 * Binds contacts to rows that show name, number and a round letter avatar, reports row taps to
 * ContactClickListener, and gives RecyclerViewFastScroller a section letter per position. contacts
 * holds the full set and filteredContacts the shown one; they start as the same list. The Filter
 * replaces filteredContacts with a name-or-number match subset, or with contacts again on an empty
 * query. Every per-position method reads filteredContacts, so positions always refer to the list
 * currently shown.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fennedor.photo.phone.dialer.AppData.TextImageView.ColorGenerator;
import fennedor.photo.phone.dialer.AppData.TextImageView.RecyclerViewFastScroller;
import fennedor.photo.phone.dialer.AppData.TextImageView.TextDrawable;
import fennedor.photo.phone.dialer.R;
import listeners.ContactClickListener;
import models.Contact;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends   RecyclerView.Adapter<ContactListAdapter.ContactListViewHolder>   implements Filterable, RecyclerViewFastScroller.SectionNameProvider {
    private List<Contact> contacts;
    ContactClickListener listener;

    private List<Contact> filteredContacts;
    public ContactListAdapter(Context context, List<Contact> contacts, ContactClickListener listener) {
        this.listener = listener;
        this.contacts = contacts;
        this.filteredContacts = contacts;
    }
    @Override
    public void onBindViewHolder(ContactListViewHolder holder, int position) {
        // Every entry must be non-null and have a non-empty name, since both the avatar here and
        // getSectionName take charAt(0).
        final Contact contact = filteredContacts.get(position);
        holder.nameText.setText(contact.getName());
        holder.numberText.setText(contact.getNumber());

        // Use a Drawable object
        ColorGenerator generator = ColorGenerator.MATERIAL;
        // The color is taken from the position, not the contact, so a contact's color can change
        // when filtering shifts it to another row.
        TextDrawable drawable = TextDrawable.builder()
                .buildRound(String.valueOf(contact.getName().charAt(0)), generator.getColor(position));
        holder.textImage.setImageDrawable(drawable);

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onContactClick(contact.getName(), contact.getNumber());
            }
        });
    }

    @Override
    public ContactListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactListViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contact_list_row, parent, false));
    }


    /**
     * Returns the first character of the shown name as the section label. For example, "Anna"
     * gives "A". The case is kept, so "anna" gives "a".
     */
    @Override
    public String getSectionName(int position) {
        return  Character.toString(filteredContacts.get(position).getName().charAt(0));
    }

    @Override
    public int getItemCount() {
        return filteredContacts.size();
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                // performFiltering runs on a worker thread, so only publishResults assigns
                // filteredContacts, on the UI thread.
                String charString = charSequence.toString();
                List<Contact> result;
                if (charString.isEmpty()) {
                    result = contacts;
                } else {
                    List<Contact> filteredList = new ArrayList<>();
                    // Name matching ignores case, while number matching is a plain substring test
                    // on the raw query. For example, "ann" matches "Anna" and "555" matches
                    // "0555123". Entries are not null-checked here, so the list must hold contacts
                    // only.
                    for (Contact row : contacts) {

                        // here we are looking for name or phone number match
                        if (row.getName().toLowerCase().contains(charString.toLowerCase()) || row.getNumber().contains(charSequence)) {
                            filteredList.add(row);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the shown list reference and rebinds all rows. After an empty query
                // this is the same contacts instance, not a copy.
                filteredContacts = (List<Contact>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    public class ContactListViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText, numberText;
        ImageView textImage,infoImage;
        LinearLayout rootLayout;

        public ContactListViewHolder(View view) {
            super(view);

            rootLayout = view.findViewById(R.id.lytroot);
            nameText = view.findViewById(R.id.tvname);
            numberText = view.findViewById(R.id.tvnumber);
            textImage = view.findViewById(R.id.imgText);
            infoImage = view.findViewById(R.id.imginfo);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }

            });

        }

    }

}
