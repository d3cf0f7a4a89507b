/*
 * Paints the oval fill through ShapeDrawable, then draws text over it with a separate anti-aliased
 * paint. The text size is worked out again from the bounds on every draw, so it scales with
 * whatever size the view gives it.
 */
package fennedor.photo.phone.dialer.AppData.TextImageView;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * A round avatar: a filled circle of one colour with white text, usually a letter, in its centre.
 */
public class TextDrawable extends ShapeDrawable {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;

    private TextDrawable(String text, int color) {
        super(new OvalShape());
        this.text = text;
        getPaint().setColor(color);
        // No size of its own: an ImageView draws it at the view's size.
        setIntrinsicWidth(-1);
        setIntrinsicHeight(-1);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        // Half the shorter side: bounds of 96 by 80 give 40-pixel text.
        textPaint.setTextSize(Math.min(bounds.width(), bounds.height()) / 2f);
        // The y that drawText takes is the baseline. Ascent is negative and descent positive, so
        // subtracting half their sum lowers the baseline until the middle of the glyphs sits on
        // centerY.
        canvas.drawText(text, bounds.centerX(), bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    public static class Builder {
        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(text, color);
        }
    }
}
