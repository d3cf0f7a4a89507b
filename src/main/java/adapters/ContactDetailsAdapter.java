/*
 * Binds contact rows whose info icon opens ContactDetailsActivity. Null entries in the list become
 * placeholder rows from the banner container layout (view type 0), and contacts become rows with
 * name, number and a round letter avatar (view type 1). A row tap passes the name and number to
 * ContactClickListener, and an info-icon tap starts ContactDetailsActivity with them as extras
 * while stepping a shared tap counter. The full list stays in contacts while filteredContacts
 * holds what is on screen; the Filter replaces filteredContacts and triggers a full rebind.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fennedor.photo.phone.dialer.AppData.TextImageView.ColorGenerator;
import fennedor.photo.phone.dialer.AppData.TextImageView.TextDrawable;
import fennedor.photo.phone.dialer.AppData.activity.ContactDetailsActivity;
import fennedor.photo.phone.dialer.R;
import listeners.ContactClickListener;
import models.Contact;

import java.util.ArrayList;
import java.util.List;

public class ContactDetailsAdapter extends RecyclerView.Adapter<ContactDetailsAdapter.ContactDetailsViewHolder> implements Filterable {
    private List<Contact> contacts;
    ContactClickListener listener;
    private List<Contact> filteredContacts;
    private Context context;

    /**
     * A single counter for the whole adapter. The info taps of every row share it, and it survives
     * rebinds and filtering.
     */
    int clickCount = 0;

    public ContactDetailsAdapter(Context context, List<Contact> contacts, ContactClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.contacts = contacts;
        this.filteredContacts = contacts;
        // Logs the starting size at error level. This dereferences the list, so a null contacts
        // list fails here in the constructor.
        Log.e("contactListFiltered:-", "========" + this.filteredContacts.size());
    }

    @Override
    public void onBindViewHolder(ContactDetailsViewHolder holder, final int position) {
        // Only non-null entries report type 1, so the contact read below is never null.
        // Placeholder rows are left exactly as inflated.
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            final Contact contact = filteredContacts.get(position);

            holder.nameText.setText(contact.getName());
            holder.numberText.setText(contact.getNumber());

            ColorGenerator generator = ColorGenerator.MATERIAL;
            // charAt(0) requires a non-empty name. The color depends on the row position, not on
            // the contact.
            TextDrawable drawable = TextDrawable.builder()
                    .buildRound(String.valueOf(contact.getName().charAt(0)), generator.getColor(position));
            holder.textImage.setImageDrawable(drawable);

            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onContactClick(contact.getName(), contact.getNumber());
                }
            });

            holder.infoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starting from 0, taps move the counter 0→1, 1→2, then 2→0 on the third tap.
                    // Every tap builds the same ContactDetailsActivity intent and starts it.
                    Intent intent;
                    // tap counter cycles back to 0 after reaching 2
                    if (clickCount == 2) {
                        clickCount = 0;
                        intent = new Intent(context, ContactDetailsActivity.class);
                    } else {
                        clickCount++;
                        intent = new Intent(context, ContactDetailsActivity.class);
                    }
                    intent.putExtra("name", contact.getName());
                    intent.putExtra("number", contact.getNumber());
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public ContactDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A viewType of 1 gets the contact row layout and anything else gets the banner container.
        // One holder class wraps both kinds of view.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_list_row, parent, false);
            return new ContactDetailsViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_ad_container, parent, false);
            return new ContactDetailsViewHolder(view);
        }

    }

    @Override
    public int getItemCount() {
        return filteredContacts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the marker for a placeholder slot. For example, [null, Anna] gives types
        // 0, 1.
        if (filteredContacts.get(position) == null) {
            return 0;
        } else
            return 1;
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<Contact> result;
                // An empty query returns the original list object with its null slots. A non-empty
                // query builds a fresh list of matching contacts only.
                if (charString.isEmpty()) {
                    result = contacts;
                } else {
                    List<Contact> filteredList = new ArrayList<>();
                    // A non-empty query leaves the ad slots (null entries) out.
                    for (Contact row : contacts) {

                        // here we are looking for name or phone number match
                        if (row != null && (row.getName().toLowerCase().contains(charString.toLowerCase()) || row.getNumber().contains(charSequence))) {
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
                // Runs on the UI thread, swaps the shown list reference, and rebinds every row,
                // since positions and view types may all have changed.
                filteredContacts = (List<Contact>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    public class ContactDetailsViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText, numberText;
        ImageView textImage, infoImage;
        LinearLayout rootLayout, adContainer;
        RelativeLayout adLayout;

        public ContactDetailsViewHolder(View view) {
            super(view);

            rootLayout = view.findViewById(R.id.lytroot);
            nameText = view.findViewById(R.id.tvname);
            numberText = view.findViewById(R.id.tvnumber);
            textImage = view.findViewById(R.id.imgText);
            infoImage = view.findViewById(R.id.imginfo);
            adContainer = view.findViewById(R.id.native_ad_container);
            adLayout = view.findViewById(R.id.ad_layout);


            // A no-op click handler on the item root. Contact rows get their real handlers in
            // onBindViewHolder.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }

            });

        }

    }

}
