/*
 * One pass through the status-saver screen. With no status folder, the screen shows its empty
 * label. The test then writes two media files and a text file into the WhatsApp statuses folder on
 * external storage. A fresh screen then lists only the two media files in its grid, and tapping
 * one copies its bytes into the app's StatusSaver files folder and shows a toast.
 */
package fennedor.photo.phone.dialer;

import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import fennedor.photo.phone.dialer.AppData.StatusSaver.StatusSaver.WpMainActivity;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {
    @Test
    public void listsStatusMediaAndSavesATappedOne() throws Exception {
        WpMainActivity empty = Robolectric.buildActivity(WpMainActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tvempty).getVisibility());

        File dir = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        // mkdirs returns true only when it created the folder, so this also confirms the folder
        // was absent for the empty screen above.
        assertTrue(dir.mkdirs());
        Files.write(new File(dir, "photo.jpg").toPath(), new byte[]{1, 2, 3});
        Files.write(new File(dir, "clip.mp4").toPath(), new byte[]{4, 5});
        Files.write(new File(dir, "notes.txt").toPath(), new byte[]{6});

        WpMainActivity a = Robolectric.buildActivity(WpMainActivity.class).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.tvempty).getVisibility());
        GridView grid = a.findViewById(R.id.grid_statuses);
        // The grid must hold two items: the text file must be left out, so each listed file is
        // checked by name.
        assertEquals(2, grid.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertNotEquals("notes.txt", ((File) grid.getItemAtPosition(i)).getName());
        }

        File status = (File) grid.getItemAtPosition(1);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // The copy keeps the source name, and comparing bytes shows the whole file was copied.
        File saved = new File(a.getExternalFilesDir("StatusSaver"), status.getName());
        assertArrayEquals(Files.readAllBytes(status.toPath()), Files.readAllBytes(saved.toPath()));
        assertEquals("Status saved", ShadowToast.getTextOfLatestToast());
    }
}
