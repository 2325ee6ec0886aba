/*
 * An edit text that refuses any caret or selection away from the very end: each such change is
 * replaced by a collapsed selection at the text's length. The constructors only pass through to
 * the parent.
 */
package com.symevio.regulator.extra.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class DMEditText extends AppCompatEditText {

    public DMEditText(Context context) {
        super(context);
    }

    public DMEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DMEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Keeps the cursor pinned at the end of the text
    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        CharSequence text = getText();

        if (text != null) {
            if (selStart != text.length() || selEnd != text.length()) {
                setSelection(text.length(), text.length());
                // Returning here keeps the rejected selection from reaching the parent handler.
                return;
            }
        }

        super.onSelectionChanged(selStart, selEnd);
    }
}
