// Stand-in for the colour picker library's ColorPickerOkListener: told the picked colour and all offered.
package colordialog;

import android.content.DialogInterface;

public interface ColorPickerOkListener {
    void onClick(DialogInterface dialog, int color, Integer[] allColors);
}
