// Stand-in for the colour picker library's ColorPickerBuilder: an AlertDialog with a grid of `density`
// swatches of hues spread around the colour wheel; a tap marks one with a frame and tells the select listener.
package colordialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ScrollView;
import colorpicker.ColorPickerOptions;
import colorpicker.ColorPickerSelectListener;

/**
 * Setters store their values and return the builder for chaining, and setStyle ignores its
 * argument. build() fixes the swatches, title and button texts at that moment, but reads the two
 * listeners from the builder's fields only when a swatch or OK is tapped. The current pick lives
 * in a one-element array shared by the swatch and OK listeners. It starts at the initial colour,
 * so OK reports that colour if nothing was tapped, even when it is not one of the swatches.
 */
public class ColorPickerBuilder {
    private final Context context;
    private String title, positive, negative;
    private int color, density = 12;
    private ColorPickerSelectListener selectListener;
    private ColorPickerOkListener okListener;
    private DialogInterface.OnClickListener negativeListener;

    private ColorPickerBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerBuilder with(Context context) {
        return new ColorPickerBuilder(context);
    }

    public ColorPickerBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPickerBuilder setInitialColor(int color) {
        this.color = color;
        return this;
    }

    public ColorPickerBuilder setStyle(ColorPickerOptions.ColorPickerStyle style) {
        return this;
    }

    public ColorPickerBuilder setDensity(int density) {
        this.density = Math.max(1, density);
        return this;
    }

    public ColorPickerBuilder setOnColorSelectedListener(ColorPickerSelectListener l) {
        selectListener = l;
        return this;
    }

    public ColorPickerBuilder setPositiveButton(String text, ColorPickerOkListener l) {
        positive = text;
        okListener = l;
        return this;
    }

    public ColorPickerBuilder setNegativeButton(String text, DialogInterface.OnClickListener l) {
        negative = text;
        negativeListener = l;
        return this;
    }

    public AlertDialog build() {
        final Integer[] colors = new Integer[density];
        final int[] picked = {color};
        final View[] swatches = new View[density];
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount((int) Math.ceil(Math.sqrt(density)));
        for (int i = 0; i < density; i++) {
            final int c = colors[i] = Color.HSVToColor(new float[] {360f * i / density, 1f, 1f});
            View v = swatches[i] = new View(context);
            v.setBackgroundColor(c);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View tapped) {
                    picked[0] = c;
                    for (View s : swatches) s.setForeground(s == tapped ? mark() : null);
                    if (selectListener != null) selectListener.onColorSelected(c);
                }
            });
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = lp.height = size;
            lp.setMargins(size / 8, size / 8, size / 8, size / 8);
            grid.addView(v, lp);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(grid);
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(scroll)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (okListener != null) okListener.onClick(dialog, picked[0], colors);
                    }
                })
                .setNegativeButton(negative, negativeListener)
                .create();
    }

    private static GradientDrawable mark() {
        GradientDrawable d = new GradientDrawable();
        d.setStroke(6, Color.BLACK);
        return d;
    }
}
