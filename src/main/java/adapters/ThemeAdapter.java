/*
 * Lists theme previews from an array of image resource ids and lets the user pick one. The chosen
 * index lives in AppPreferences: each bind reads it to show or hide the check mark. A tap stores
 * the new index, rebinds every row so the mark moves, then notifies ThemeApplyListener.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import fennedor.photo.phone.dialer.R;
import listeners.ThemeApplyListener;
import utils.AppPreferences;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {

    ThemeApplyListener listener;
    int[] themes;
    int selectedTheme;
    AppPreferences prefs;
    private Context context;

    public ThemeAdapter(Context context, int[] themes, ThemeApplyListener listener) {

        this.context = context;
        this.themes = themes;
        this.listener = listener;
        prefs = AppPreferences.getInstance(context);
    }

    @Override
    public int getItemCount() {
        return themes.length;
    }

    @Override
    public void onBindViewHolder(ThemeViewHolder holder, final int position) {
        // The index is read per bind instead of cached, so after notifyDataSetChanged the check
        // follows whatever index is stored.
        selectedTheme = prefs.getThemeIndex();
        if (selectedTheme == position)
            holder.checkImage.setVisibility(View.VISIBLE);
        else
            holder.checkImage.setVisibility(View.GONE);


        Glide.with(context)
                .load(themes[position]).into(holder.photoImage);


        holder.photoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preference is written before notifyDataSetChanged so the rebinds read the
                // new index. For example, tapping position 3 when 1 was stored hides row 1's check
                // and shows row 3's.
                prefs.setSelectedTheme(position);
                notifyDataSetChanged();

                listener.onThemeApplied();
            }
        });
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThemeViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mybthemes_item, parent, false));
    }


    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        public ImageView photoImage, checkImage;

        public ThemeViewHolder(View view) {
            super(view);

            photoImage = view.findViewById(R.id.photo_img);
            checkImage = view.findViewById(R.id.check_img);
        }

    }

}
