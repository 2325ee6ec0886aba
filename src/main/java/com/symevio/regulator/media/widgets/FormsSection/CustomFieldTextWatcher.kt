package com.symevio.regulator.media.widgets.FormsSection

import android.text.Editable
import android.text.TextWatcher

/**
 * Copies the typed text into the value of the form field at the given position.
 */
class CustomFieldTextWatcher(
    private val submissionActions: SubmissionActions,
    private val position: Int
) : TextWatcher {

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable) {
        submissionActions.mForm!!.customFields[position].value = editable.toString()
    }
}
