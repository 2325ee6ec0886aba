/*
 * Stand-in for QuadFlask's colorpicker, which no registry serves. Written from the app's calls.
 */
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
