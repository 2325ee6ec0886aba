/*
 * After every text change, stores the full text as the FieldCheckIn value and reports the field
 * and its row position to MarketCheckEdit.updatList; the before and during callbacks are empty.
 */
package com.symevio.regulator.dealers.widgets.checkIn

import android.text.Editable
import android.text.TextWatcher
import com.symevio.regulator.objects.FieldCheckIn

class FieldValueWatcher(private val field: FieldCheckIn, private val edit: MarketCheckEdit, private val position: Int): TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(s: Editable) {
        field.value = s.toString()
        edit.updatList(field, position)
    }
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
}
