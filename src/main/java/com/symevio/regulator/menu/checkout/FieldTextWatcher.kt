/*
 * Copies the edited text into the wrapped field's value after every change, so the field always
 * holds the latest input as a string.
 */
package com.symevio.regulator.menu.checkout

import android.text.Editable
import android.text.TextWatcher

import com.symevio.regulator.objects.Field

class FieldTextWatcher(private val field: Field) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        // Runs after every edit, once the Editable already holds the new text.
        field.value = s.toString()
    }
}
