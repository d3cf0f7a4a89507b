// Stand-in for the colour picker library's ColorPickerOptions: only the style names.
package colorpicker;

public class ColorPickerOptions {
    public enum ColorPickerStyle { FLOWER }
}
