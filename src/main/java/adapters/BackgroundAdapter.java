/*
 * Shows background thumbnails in a RecyclerView: each image is loaded from its URL with Glide, and
 * a check mark appears on the row whose position equals the background id stored in
 * AppPreferences. A tap only reports the tapped position to BackgroundSelectListener. Nothing here
 * writes the preference or rebinds rows, so the caller must store the choice and refresh the list
 * for the check mark to move.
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
import listeners.BackgroundSelectListener;
import models.Background;
import utils.AppPreferences;

import java.util.ArrayList;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder> {

    BackgroundSelectListener listener;
    AppPreferences prefs;
    int selectedIndex;
    private Context context;
    ArrayList<Background> backgrounds = new ArrayList<>();

    public BackgroundAdapter(Context context, ArrayList<Background> backgrounds, BackgroundSelectListener listener) {
        this.context = context;
        this.backgrounds = backgrounds;
        this.listener = listener;
        prefs = AppPreferences.getInstance(context);
    }

    @Override
    public int getItemCount() {
        return backgrounds.size();
    }

    @Override
    public void onBindViewHolder(BackgroundViewHolder holder, final int position) {

        // The stored id is reread on every bind and parsed as an int, so it must be a numeric list
        // position. For example, "2" puts the check on the third row, and a non-numeric value
        // throws NumberFormatException here.
        selectedIndex = Integer.parseInt(prefs.getBackgroundId());
        if (selectedIndex == position)
            holder.checkImage.setVisibility(View.VISIBLE);
        else
            holder.checkImage.setVisibility(View.GONE);


        Glide.with(context)
                .load(backgrounds.get(position).getUrl()).into(holder.photoImage);


        holder.photoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onBackgroundSelected(position);
            }
        });
    }

    @Override
    public BackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BackgroundViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mybackground_item, parent, false));
    }


    public class BackgroundViewHolder extends RecyclerView.ViewHolder {
        public ImageView photoImage, checkImage;

        public BackgroundViewHolder(View view) {
            super(view);

            photoImage = view.findViewById(R.id.photo_img);
            checkImage = view.findViewById(R.id.check_img);
        }

    }

}
