/*
 * Stand-in for QuadFlask's colorpicker, which no registry serves. Written from the app's calls.
 */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
