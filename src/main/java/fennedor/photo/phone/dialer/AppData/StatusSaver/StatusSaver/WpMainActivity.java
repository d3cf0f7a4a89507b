/*
 * Fills statuses once in onCreate from a directory listing filtered by extension, then hands that
 * same list to an ArrayAdapter-backed grid, so a grid position names the same File in both the
 * adapter and the click handler. Each cell is an ImageView that Glide fills, and a tap copies the
 * file and reports the outcome with a toast.
 */
package fennedor.photo.phone.dialer.AppData.StatusSaver.StatusSaver;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import fennedor.photo.phone.dialer.R;

/**
 * Status saver: shows the status pictures and videos that WhatsApp keeps in its .Statuses folder
 * on external storage; a tap saves that file into the app's own folder there.
 */
public class WpMainActivity extends AppCompatActivity {
    private final List<File> statuses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wp_main);
        // listFiles gives null when the folder is missing or can't be read, and the next check
        // turns that into an empty list and the empty view.
        File[] files = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses").listFiles();
        if (files != null) {
            for (File file : files) {
                // matches needs the whole lowercased name to fit: "A.MP4" passes, while
                // "a.mp4.tmp" and ".nomedia" don't.
                if (file.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png|gif|webp|mp4|3gp|mkv)")) {
                    statuses.add(file);
                }
            }
        }
        findViewById(R.id.tvempty).setVisibility(statuses.isEmpty() ? View.VISIBLE : View.GONE);
        GridView grid = findViewById(R.id.grid_statuses);
        grid.setAdapter(new ArrayAdapter<File>(this, R.layout.status_item, statuses) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused as it is, so the root of status_item must be an
                // ImageView for this cast to hold.
                ImageView image = (ImageView) (convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.status_item, parent, false));
                Glide.with(WpMainActivity.this).load(getItem(position)).into(image);
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                saveStatus(statuses.get(position));
            }
        });
    }

    private void saveStatus(File status) {
        File saved = new File(getExternalFilesDir("StatusSaver"), status.getName());
        try {
            // Copies with the same name overwrite; without REPLACE_EXISTING, a second save of one
            // status would throw and show the failure toast.
            Files.copy(status.toPath(), saved.toPath(), StandardCopyOption.REPLACE_EXISTING);
            Toast.makeText(this, "Status saved", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the status", Toast.LENGTH_SHORT).show();
        }
    }
}
