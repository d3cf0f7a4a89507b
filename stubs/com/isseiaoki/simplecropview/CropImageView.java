// Stand-in for the crop view library's CropImageView: an ImageView with a fixed, centred crop frame
// of the chosen ratio (the largest that fits), 90-degree turns, and cropping to the frame's pixels.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    public enum CropMode { FREE, FIT_IMAGE, SQUARE, RATIO_3_4, RATIO_4_3, RATIO_9_16, RATIO_16_9 }

    public enum RotateDegrees { ROTATE_90D, ROTATE_M90D }

    // width, height per CropMode; 0 means the whole picture
    private static final int[] RATIOS = {0, 0, 0, 0, 1, 1, 3, 4, 4, 3, 9, 16, 16, 9};
    private final Rect frame = new Rect();
    private final Paint paint = new Paint();
    private Bitmap bitmap;
    private int ratioW, ratioH;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.WHITE);
    }

    public void setCropMode(CropMode mode) {
        // In FREE mode the frame here is fixed to the whole picture, whereas the library lets the
        // user drag a frame of any shape.
        setCustomRatio(RATIOS[mode.ordinal() * 2], RATIOS[mode.ordinal() * 2 + 1]);
    }

    public void setCustomRatio(int w, int h) {
        ratioW = w;
        ratioH = h;
        fitFrame();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        fitFrame();
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public void rotateImage(RotateDegrees degrees) {
        if (bitmap == null) return;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] src = new int[w * h], dst = new int[w * h];
        bitmap.getPixels(src, 0, w, 0, 0, w, h);
        boolean cw = degrees == RotateDegrees.ROTATE_90D;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                dst[cw ? x * h + h - 1 - y : (w - 1 - x) * h + y] = src[y * w + x];
            }
        }
        setImageBitmap(Bitmap.createBitmap(dst, h, w, Bitmap.Config.ARGB_8888));
    }

    public Bitmap getCroppedBitmap() {
        if (bitmap == null) return null;
        int w = frame.width(), h = frame.height();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, frame.left, frame.top, w, h);
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }

    private void fitFrame() {
        if (bitmap == null) return;
        int bw = bitmap.getWidth(), bh = bitmap.getHeight(), w = bw, h = bh;
        if (ratioW > 0 && ratioH > 0) {
            if ((long) bw * ratioH > (long) bh * ratioW) w = (int) Math.max(1, (long) bh * ratioW / ratioH);
            else h = (int) Math.max(1, (long) bw * ratioH / ratioW);
        }
        frame.set((bw - w) / 2, (bh - h) / 2, (bw - w) / 2 + w, (bh - h) / 2 + h);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        RectF r = new RectF(frame);
        getImageMatrix().mapRect(r);
        r.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(r, paint);
    }
}
