/*
 * Wraps each BACKGROUNDS resource in a Background and shows them through BackgroundAdapter, with
 * this activity as its BackgroundSelectListener. A pick stores the id and the picture before the
 * crop screen starts, and the grid is redrawn only when the crop returns RESULT_OK.
 */
package fennedor.photo.phone.dialer.AppData.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import adapters.BackgroundAdapter;
import fennedor.photo.phone.dialer.R;
import listeners.BackgroundSelectListener;
import models.Background;
import utils.AppPreferences;
import utils.SelectionState;

/**
 * Grid of the bundled backgrounds. A pick saves its index as the background id and opens the crop
 * screen on that picture; once the crop is saved the grid moves its check mark.
 */
public class ChangeBackgroundActivity extends AppCompatActivity implements BackgroundSelectListener {
    /**
     * Order matters: a cell's position is both the stored background id and the index into this
     * array, so index 0, default_bg, is what the default id "0" names.
     */
    static final int[] BACKGROUNDS = {R.drawable.default_bg, R.drawable.bg_2, R.drawable.bg_3, R.drawable.bg_4};
    private final ArrayList<Background> backgrounds = new ArrayList<>();
    private BackgroundAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_background);
        for (int background : BACKGROUNDS) {
            backgrounds.add(new Background(background));
        }
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new BackgroundAdapter(this, backgrounds, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackgroundSelected(int position) {
        // The third cell stores "2", the numeric string that AppPreferences expects.
        AppPreferences.getInstance(this).setBackgroundId("" + position);
        // The full picture travels through the static field rather than the intent, and it must be
        // set before the crop screen starts.
        SelectionState.sourceBitmap = BitmapFactory.decodeResource(getResources(), backgrounds.get(position).getUrl());
        startActivityForResult(new Intent(this, SampleCropActivity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code isn't checked. A cancelled crop leaves the grid's old drawing in place
        // even though the id was already stored.
        if (resultCode == RESULT_OK) {
            adapter.notifyDataSetChanged();
        }
    }
}
