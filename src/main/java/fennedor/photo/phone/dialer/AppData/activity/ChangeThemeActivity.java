/*
 * Lays keyImages out three to a row and registers itself as the ThemeApplyListener, so after a
 * pick its only part is the short confirmation toast.
 */
package fennedor.photo.phone.dialer.AppData.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.ThemeAdapter;
import fennedor.photo.phone.dialer.R;
import listeners.ThemeApplyListener;
import utils.SelectionState;

/**
 * Grid of the keypad key images; ThemeAdapter saves the pick and moves the check mark.
 */
public class ChangeThemeActivity extends AppCompatActivity implements ThemeApplyListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_theme);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Grid positions are indexes into keyImages, the same indexes that getThemeIndex stores,
        // so the grid order sets each theme's number.
        recyclerView.setAdapter(new ThemeAdapter(this, SelectionState.keyImages, this));
    }

    @Override
    public void onThemeApplied() {
        Toast.makeText(this, "Keypad theme applied", Toast.LENGTH_SHORT).show();
    }
}
