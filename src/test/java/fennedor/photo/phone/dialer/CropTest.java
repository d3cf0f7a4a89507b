/*
 * Exercises the picture-cropping screen with Robolectric's native graphics, so bitmaps are really
 * drawn, cropped, rotated and scaled. Each test puts a four-colour picture into the static
 * SelectionState.sourceBitmap before the activity is built, since that is where the screen finds
 * its picture. It then clicks aspect, rotate or save controls and checks the frame size and the
 * colour at chosen pixels. The @After hook clears the shared static bitmaps so one test's picture
 * never reaches the next.
 */
package fennedor.photo.phone.dialer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.isseiaoki.simplecropview.CropImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import fennedor.photo.phone.dialer.AppData.activity.SampleCropActivity;
import utils.AppPreferences;
import utils.SelectionState;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {
    /**
     * OPTIONS, ICONS, LABELS and FRAMES are parallel: index i names the clickable row, its icon,
     * its label and the expected crop size for the same aspect choice, so loops pair them by index
     * and reordering one array means reordering all four.
     */
    private static final int[] OPTIONS = {R.id.lll_Original, R.id.lll_1_1, R.id.lll_3_4, R.id.lll_4_3,
            R.id.lll_4_6, R.id.lll_6_4, R.id.lll_9_16, R.id.lll_16_9, R.id.lll_free};
    private static final int[] ICONS = {R.id.ll_Original, R.id.ll_1_1, R.id.ll_3_4, R.id.ll_4_3,
            R.id.ll_4_6, R.id.ll_6_4, R.id.ll_9_16, R.id.ll_16_9, R.id.ll_free};
    private static final int[] LABELS = {R.id.tv_Original, R.id.tv_1_1, R.id.tv_3_4, R.id.tv_4_3,
            R.id.tv_4_6, R.id.tv_6_4, R.id.tv_9_16, R.id.tv_16_9, R.id.tv_free};
    // frames of a 500x300 picture, in OPTIONS order
    private static final int[][] FRAMES = {{500, 300}, {300, 300}, {225, 300}, {400, 300},
            {200, 300}, {450, 300}, {168, 300}, {500, 281}, {500, 300}};

    @After
    public void reset() {
        // SelectionState fields are static and outlive each activity, so they are nulled after
        // every test.
        SelectionState.sourceBitmap = null;
        SelectionState.croppedBitmap = null;
    }

    // quadrants: red top-left, green top-right, blue bottom-left, yellow bottom-right
    private static Bitmap quadrants(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Paint p = new Paint();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < 4; i++) {
            p.setColor(colors[i]);
            // Index i picks column i % 2 and row i / 2, so i = 2 (blue) on 500x300 fills x 0..250,
            // y 150..300. Multiplying before dividing lets the halves meet without a gap even on
            // odd sizes.
            c.drawRect(i % 2 * w / 2, i / 2 * h / 2, (i % 2 + 1) * w / 2, (i / 2 + 1) * h / 2, p);
        }
        return b;
    }

    private static SampleCropActivity open(Bitmap picture) {
        // Must be set before the activity is built, because setup() runs creation and the screen
        // already needs its picture then.
        SelectionState.sourceBitmap = picture;
        return Robolectric.buildActivity(SampleCropActivity.class).setup().get();
    }

    private static CropImageView crop(Activity a) {
        return a.findViewById(R.id.cropImageView);
    }

    @Test
    public void eachCropOptionHighlightsItselfAndSetsItsFrame() {
        SampleCropActivity a = open(quadrants(500, 300));
        for (int i = 0; i < OPTIONS.length; i++) {
            a.findViewById(OPTIONS[i]).performClick();
            for (int j = 0; j < OPTIONS.length; j++) {
                // After each click only the chosen row has a black label and a colour-filtered
                // icon. Every other row must show a white label and no filter, so a stale
                // highlight fails here.
                assertEquals(i == j ? Color.BLACK : Color.WHITE, ((TextView) a.findViewById(LABELS[j])).getCurrentTextColor());
                assertEquals(i == j, ((ImageView) a.findViewById(ICONS[j])).getColorFilter() != null);
            }
            Bitmap cropped = crop(a).getCroppedBitmap();
            // Each option yields the largest frame of its ratio inside 500x300, truncated to whole
            // pixels, e.g. 3:4 gives 300*3/4 = 225 wide and 16:9 gives 500*9/16 = 281.25, so 281
            // high.
            assertEquals("option " + i, FRAMES[i][0], cropped.getWidth());
            assertEquals("option " + i, FRAMES[i][1], cropped.getHeight());
        }
        a.findViewById(R.id.lll_1_1).performClick();
        Bitmap square = crop(a).getCroppedBitmap();
        // The 1:1 frame is 300x300 and centred, so it starts at x = 100 and the picture's midline
        // x = 250 lands at x = 150. Pixel 149 is still red and 150 is already green.
        assertEquals(Color.RED, square.getPixel(149, 0));
        assertEquals(Color.GREEN, square.getPixel(150, 0));
    }

    @Test
    public void rotateTurnsThePictureEachWay() {
        SampleCropActivity a = open(quadrants(500, 300));
        // A right turn is 90° clockwise, so 500x300 becomes 300x500 and the old bottom-left (blue)
        // moves to the top-left while the old top-left (red) moves to the top-right.
        a.findViewById(R.id.buttonRotateRight).performClick();
        Bitmap right = crop(a).getCroppedBitmap();
        assertEquals(300, right.getWidth());
        assertEquals(500, right.getHeight());
        assertEquals(Color.BLUE, right.getPixel(0, 0));
        assertEquals(Color.RED, right.getPixel(299, 0));

        // Two left turns after one right turn leave a net quarter turn counter-clockwise: old
        // top-right (green) ends top-left and old top-left (red) ends bottom-left.
        a.findViewById(R.id.buttonRotateLeft).performClick();
        a.findViewById(R.id.buttonRotateLeft).performClick();
        Bitmap left = crop(a).getCroppedBitmap();
        assertEquals(300, left.getWidth());
        assertEquals(500, left.getHeight());
        assertEquals(Color.GREEN, left.getPixel(0, 0));
        assertEquals(Color.RED, left.getPixel(0, 499));
    }

    private static Bitmap save(SampleCropActivity a) {
        // Save finishes the screen only after delayed main-looper work, so it must not be
        // finishing right after the click but must be once a second is idled.
        a.findViewById(R.id.ivSave).performClick();
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("Background set sucessfully.", ShadowToast.getTextOfLatestToast());
        // Reads back what was stored, via the path kept in AppPreferences, so callers check the
        // stored file and not the view.
        return SelectionState.loadBitmap(AppPreferences.getInstance(a).getBackgroundPath());
    }

    @Test
    public void saveStoresTheCropShrunkToTheScreenAndFinishesOk() {
        SampleCropActivity a = open(quadrants(100, 80));
        a.findViewById(R.id.lll_1_1).performClick();
        Bitmap saved = save(a);
        // 1:1 on 100x80 gives 80x80, small enough that saving keeps it at full size.
        assertEquals(80, saved.getWidth());
        assertEquals(80, saved.getHeight());

        Point screen = new Point();
        a.getWindowManager().getDefaultDisplay().getSize(screen);
        // With no option clicked the whole picture is saved. It is three screens tall and two
        // wide, so height is the limit: it shrinks to screen.y high and w * screen.y / h wide,
        // about two thirds of the screen width, keeping its ratio.
        int w = screen.x * 2, h = screen.y * 3;
        saved = save(open(quadrants(w, h)));
        assertEquals(screen.y, saved.getHeight());
        assertEquals(w * screen.y / h, saved.getWidth());
        assertEquals(Color.RED, saved.getPixel(0, 0));
        // Corner colours show the whole picture was scaled, not cut.
        assertEquals(Color.YELLOW, saved.getPixel(saved.getWidth() - 1, saved.getHeight() - 1));
    }
}
