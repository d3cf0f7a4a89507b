/*
 * Lets the user crop SelectionState.sourceBitmap with a CropImageView by choosing one of nine crop
 * modes and rotating in 90-degree steps, then saves the result as the app's background. onCreate
 * binds a layout, icon and label for each mode, selects the free mode, and routes every click to
 * onClick. Picking a mode calls resetCropModeHighlights, tints the chosen icon and label black,
 * and sets the view's mode or ratio. Saving plays a jump animation first. When it ends,
 * setCroppedWallpaper fits the crop to the display, stores it in SelectionState.croppedBitmap and
 * AppPreferences, and closes the screen with RESULT_OK.
 */
package fennedor.photo.phone.dialer.AppData.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import fennedor.photo.phone.dialer.R;

import com.isseiaoki.simplecropview.CropImageView;

import utils.AppPreferences;
import utils.SelectionState;

public class SampleCropActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Each crop mode has three views: a layout that takes the click, an icon and a label. Only the
     * icon and label are recolored to show which mode is selected.
     */
    private LinearLayout layoutFree;
    private LinearLayout layoutOriginal;
    private LinearLayout layout1x1;
    private LinearLayout layout3x4;
    private LinearLayout layout4x3;
    private LinearLayout layout4x6;
    private LinearLayout layout6x4;
    private LinearLayout layout9x16;
    private LinearLayout layout16x9;
    private ImageView freeIcon;
    private ImageView originalIcon;
    private ImageView icon1x1;
    private ImageView icon3x4;
    private ImageView icon4x3;
    private ImageView icon4x6;
    private ImageView icon6x4;
    private ImageView icon9x16;
    private ImageView icon16x9;
    private TextView labelFree;
    private TextView labelOriginal;
    private TextView label1x1;
    private TextView label3x4;
    private TextView label4x3;
    private TextView label4x6;
    private TextView label6x4;
    private TextView label9x16;
    private TextView label16x9;
    CropImageView cropImageView;
    /**
     * One Animation instance is reused for every save tap, and its listener is replaced on each
     * tap.
     */
    public Animation jumpAnimation;
    private ImageView saveButton;
    /**
     * Holds the bitmap read from the static SelectionState.sourceBitmap in onCreate.
     */
    Bitmap originalBitmap;
    private ImageView rotateLeftButton;
    private ImageView rotateRightButton;
    AppPreferences prefs;
    private ImageView backButton;

    private void finishWithResult() {
        // The empty Intent carries no data; the cropped image is left in
        // SelectionState.croppedBitmap and in preferences.
        setResult(RESULT_OK, new Intent());
        finish();
    }
    /**
     * Returns every mode to the unselected look: icon tint cleared and label white. Callers run
     * this before tinting one mode, so only that mode appears selected afterward.
     */
    private void resetCropModeHighlights() {
        freeIcon.setColorFilter(null);
        originalIcon.setColorFilter(null);
        icon1x1.setColorFilter(null);
        icon3x4.setColorFilter(null);
        icon4x3.setColorFilter(null);
        icon4x6.setColorFilter(null);
        icon6x4.setColorFilter(null);
        icon9x16.setColorFilter(null);
        icon16x9.setColorFilter(null);

        labelFree.setTextColor(getResources().getColor(R.color.white));
        labelOriginal.setTextColor(getResources().getColor(R.color.white));
        label1x1.setTextColor(getResources().getColor(R.color.white));
        label3x4.setTextColor(getResources().getColor(R.color.white));
        label4x3.setTextColor(getResources().getColor(R.color.white));
        label4x6.setTextColor(getResources().getColor(R.color.white));
        label6x4.setTextColor(getResources().getColor(R.color.white));
        label9x16.setTextColor(getResources().getColor(R.color.white));
        label16x9.setTextColor(getResources().getColor(R.color.white));
    }
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_samplecrop);
        prefs = AppPreferences.getInstance(this);
        jumpAnimation = AnimationUtils.loadAnimation(this, R.anim.jump);
        cropImageView = findViewById(R.id.cropImageView);
        layoutFree = findViewById(R.id.lll_free);
        layoutOriginal = findViewById(R.id.lll_Original);
        layout1x1 = findViewById(R.id.lll_1_1);
        layout3x4 = findViewById(R.id.lll_3_4);
        layout4x3 = findViewById(R.id.lll_4_3);
        layout4x6 = findViewById(R.id.lll_4_6);
        layout6x4 = findViewById(R.id.lll_6_4);
        layout9x16 = findViewById(R.id.lll_9_16);
        layout16x9 = findViewById(R.id.lll_16_9);
        freeIcon = findViewById(R.id.ll_free);
        originalIcon = findViewById(R.id.ll_Original);
        icon1x1 = findViewById(R.id.ll_1_1);
        icon3x4 = findViewById(R.id.ll_3_4);
        icon4x3 = findViewById(R.id.ll_4_3);
        icon4x6 = findViewById(R.id.ll_4_6);
        icon6x4 = findViewById(R.id.ll_6_4);
        icon9x16 = findViewById(R.id.ll_9_16);
        icon16x9 = findViewById(R.id.ll_16_9);
        labelFree = findViewById(R.id.tv_free);
        labelOriginal = findViewById(R.id.tv_Original);
        label1x1 = findViewById(R.id.tv_1_1);
        label3x4 = findViewById(R.id.tv_3_4);
        label4x3 = findViewById(R.id.tv_4_3);
        label4x6 = findViewById(R.id.tv_4_6);
        label6x4 = findViewById(R.id.tv_6_4);
        label9x16 = findViewById(R.id.tv_9_16);
        label16x9 = findViewById(R.id.tv_16_9);

        // Everything after the view lookups sits in one try block. If a step throws, the exception
        // is printed and the steps after it are skipped, for example setting the click listeners.
        try {
            resetCropModeHighlights();
            freeIcon.setColorFilter(getResources().getColor(R.color.black));
            labelFree.setTextColor(getResources().getColor(R.color.black));
            // FREE is the starting mode, matching the free icon and label tinted just above.
            cropImageView.setCropMode(CropImageView.CropMode.FREE);
            saveButton = findViewById(R.id.ivSave);
            backButton = findViewById(R.id.ivback);
            rotateLeftButton = findViewById(R.id.buttonRotateLeft);
            rotateRightButton = findViewById(R.id.buttonRotateRight);
            // The image comes from static shared state, so whoever opens this screen must set
            // SelectionState.sourceBitmap first.
            originalBitmap = SelectionState.sourceBitmap;
            // The image is set only when the view has none, so a bitmap already held by the view
            // is not replaced.
            if (cropImageView.getImageBitmap() == null) {
                cropImageView.setImageBitmap(originalBitmap);
            }
            layoutFree.setOnClickListener(this);
            layoutOriginal.setOnClickListener(this);
            layout1x1.setOnClickListener(this);
            layout3x4.setOnClickListener(this);
            layout4x3.setOnClickListener(this);
            layout4x6.setOnClickListener(this);
            layout6x4.setOnClickListener(this);
            layout9x16.setOnClickListener(this);
            layout16x9.setOnClickListener(this);
            saveButton.setOnClickListener(this);
            backButton.setOnClickListener(this);
            rotateLeftButton.setOnClickListener(this);
            rotateRightButton.setOnClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Scales down only when the bitmap is both taller and wider than the screen, keeping the
     * aspect ratio by matching the width. Example: on a 1080x1920 screen, a 2160x3840 bitmap gets
     * ratio 0.5 and becomes 1080x1920. A 2160x1000 bitmap exceeds only the width, so it is
     * returned unchanged.
     */
    public Bitmap scaleToScreen(Bitmap bitmap) {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        if (bitmap.getHeight() > size.y && bitmap.getWidth() > width) {
            float ratio = (float) width / bitmap.getWidth();
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * ratio), (int) (bitmap.getHeight() * ratio), true);
        }
        return bitmap;
    }
    /**
     * Takes the crop and shrinks it until neither side exceeds the display. Example: a 1500x3000
     * crop on a 1080x1920 display is portrait, so its height goes to 1920 and its width to
     * 1500*1920/3000 = 960. Since 960 fits, the width check does nothing.
     */
    public void setCroppedWallpaper() {
        SelectionState.croppedBitmap = cropImageView.getCroppedBitmap();
        Display display = getWindowManager().getDefaultDisplay();
        int displayWidth = display.getWidth();
        int displayHeight = display.getHeight();
        // Portrait crops are reduced by height first; landscape or square crops by width first.
        // The second check catches a side still too large after the first pass. Example: a
        // 3000x1000 crop on 1080x1920 becomes 1080 x 1000*1080/3000 = 360. Integer division
        // truncates the derived side.
        if (SelectionState.croppedBitmap.getHeight() > SelectionState.croppedBitmap.getWidth()) {
            if (SelectionState.croppedBitmap.getHeight() > displayHeight) {
                SelectionState.croppedBitmap = Bitmap.createScaledBitmap(SelectionState.croppedBitmap, (SelectionState.croppedBitmap.getWidth() * displayHeight) / SelectionState.croppedBitmap.getHeight(), displayHeight, false);
            }
            if (SelectionState.croppedBitmap.getWidth() > displayWidth) {
                SelectionState.croppedBitmap = Bitmap.createScaledBitmap(SelectionState.croppedBitmap, displayWidth, (SelectionState.croppedBitmap.getHeight() * displayWidth) / SelectionState.croppedBitmap.getWidth(), false);
            }
        } else {
            if (SelectionState.croppedBitmap.getWidth() > displayWidth) {
                SelectionState.croppedBitmap = Bitmap.createScaledBitmap(SelectionState.croppedBitmap, displayWidth, (SelectionState.croppedBitmap.getHeight() * displayWidth) / SelectionState.croppedBitmap.getWidth(), false);
            }
            if (SelectionState.croppedBitmap.getHeight() > displayHeight) {
                SelectionState.croppedBitmap = Bitmap.createScaledBitmap(SelectionState.croppedBitmap, (SelectionState.croppedBitmap.getWidth() * displayHeight) / SelectionState.croppedBitmap.getHeight(), displayHeight, false);
            }
        }
        // The fitted bitmap goes through scaleToScreen and is then encoded by
        // SelectionState.encodeBitmap for storage. SelectionState.croppedBitmap keeps the bitmap
        // as it was before scaleToScreen.
        prefs.saveBackground(SelectionState.encodeBitmap(scaleToScreen(SelectionState.croppedBitmap)));
        Toast.makeText(this, "Background set sucessfully.", Toast.LENGTH_SHORT).show();
        finishWithResult();
    }
    /**
     * The save animation listener calls this method, which only delegates to setCroppedWallpaper.
     */
    public void applyCroppedWallpaper() {
        setCroppedWallpaper();
    }
    @Override
    public void onClick(View v) {
        // An exception in any click branch is printed and ignored, so the crop view keeps its
        // previous mode or rotation.
        try {
            switch (v.getId()) {
                case R.id.buttonRotateLeft:
                    cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                    break;
                case R.id.buttonRotateRight:
                    cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                    break;
                case R.id.ivSave:
                    // The save runs in onAnimationEnd, after the jump finishes. That callback runs
                    // later, outside this try block, so an exception while saving is not caught
                    // here.
                    saveButton.startAnimation(jumpAnimation);
                    jumpAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            applyCroppedWallpaper();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    break;

                case R.id.ivback:
                    // Back does not call setResult, unlike a finished save.
                    onBackPressed();
                    break;
                case R.id.lll_1_1:
                    resetCropModeHighlights();
                    icon1x1.setColorFilter(getResources().getColor(R.color.black));
                    label1x1.setTextColor(getResources().getColor(R.color.black));
                    cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
                    break;
                case R.id.lll_3_4:
                    resetCropModeHighlights();
                    icon3x4.setColorFilter(getResources().getColor(R.color.black));
                    label3x4.setTextColor(getResources().getColor(R.color.black));
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                    break;
                case R.id.lll_4_3:
                    resetCropModeHighlights();
                    icon4x3.setColorFilter(getResources().getColor(R.color.black));
                    label4x3.setTextColor(getResources().getColor(R.color.black));
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                    break;
                case R.id.lll_4_6:
                    resetCropModeHighlights();
                    icon4x6.setColorFilter(getResources().getColor(R.color.black));
                    label4x6.setTextColor(getResources().getColor(R.color.black));
                    // These two modes use setCustomRatio, with width first and height second,
                    // instead of a CropMode constant.
                    cropImageView.setCustomRatio(4, 6);
                    break;
                case R.id.lll_6_4:
                    resetCropModeHighlights();
                    icon6x4.setColorFilter(getResources().getColor(R.color.black));
                    label6x4.setTextColor(getResources().getColor(R.color.black));
                    cropImageView.setCustomRatio(6, 4);
                    break;
                case R.id.lll_9_16:
                    resetCropModeHighlights();
                    icon9x16.setColorFilter(getResources().getColor(R.color.black));
                    label9x16.setTextColor(getResources().getColor(R.color.black));
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                    break;
                case R.id.lll_16_9:
                    resetCropModeHighlights();
                    icon16x9.setColorFilter(getResources().getColor(R.color.black));
                    label16x9.setTextColor(getResources().getColor(R.color.black));
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                    break;
                case R.id.lll_Original:
                    resetCropModeHighlights();
                    originalIcon.setColorFilter(getResources().getColor(R.color.black));
                    labelOriginal.setTextColor(getResources().getColor(R.color.black));
                    cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                    break;
                case R.id.lll_free:
                    resetCropModeHighlights();
                    freeIcon.setColorFilter(getResources().getColor(R.color.black));
                    labelFree.setTextColor(getResources().getColor(R.color.black));
                    cropImageView.setCropMode(CropImageView.CropMode.FREE);
                    break;
                default:
                    break;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        // Only defers to the superclass. Nothing is reloaded when the screen returns to the
        // foreground.
        super.onResume();
    }
}
