// Stand-in for the colour picker library's ColorPickerSelectListener: told of each colour tapped.
package colorpicker;

public interface ColorPickerSelectListener {
    void onColorSelected(int color);
}
