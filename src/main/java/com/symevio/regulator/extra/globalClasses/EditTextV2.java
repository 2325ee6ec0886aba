/*
 * Edit text that gives up focus when the user hides the soft keyboard with the back key, so
 * focus-loss listeners run at that moment.
 */
package com.symevio.regulator.extra.globalClasses;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class EditTextV2 extends AppCompatEditText {

    public EditTextV2(Context context) {
        super(context);
    }

    public EditTextV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // drop focus when the keyboard is dismissed with the back key
            this.clearFocus();
        }
        // Passing the event on to the superclass keeps the normal handling, so the keyboard still
        // closes after focus is cleared.
        return super.onKeyPreIme(keyCode, event);
    }
}
