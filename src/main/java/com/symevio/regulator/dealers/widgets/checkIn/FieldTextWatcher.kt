/*
 * Copies each edit of a text field into its FieldCheckIn value, then passes the field and its list
 * position to MarketCheckEdit.updatList; the other two callbacks do nothing.
 */
package com.symevio.regulator.dealers.widgets.checkIn

import android.text.Editable
import android.text.TextWatcher
import com.symevio.regulator.objects.FieldCheckIn

class FieldTextWatcher(private val field: FieldCheckIn, private val edit: MarketCheckEdit, private val position: Int): TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable) {
        field.value = s.toString()
        edit.updatList(field, position)
    }
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
}
