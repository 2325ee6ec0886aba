/*
 * Mirrors a multi-line custom-field editor into its Field: each edit stores the full text and
 * flags the EditCustomSize as edited.
 */
package com.symevio.regulator.customSizes

import android.text.Editable
import android.text.TextWatcher

import com.symevio.regulator.objects.Field

class CustomFieldValueWatcher (private val customField: Field, private val editCustomSize: EditCustomSize) : TextWatcher {

    override fun afterTextChanged(editable: Editable) {

        // Overwrites the value with the whole text, so an emptied box stores an empty string.
        customField.value = editable.toString()
        editCustomSize.edited = true
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
}
