package com.symevio.regulator.media.widgets.FormsSection

import android.text.Editable
import android.text.TextWatcher

/**
 * Renames the attachment at the given position from its edited title: characters other than
 * letters and digits become spaces, runs of spaces collapse, and the extension is kept.
 */
internal class FileAdapterTextWatcher(
    private val adapter: SubmissionActions.FileAdapter,
    private val position: Int
) : TextWatcher {

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable) {
        val document = adapter.commentAttachments[position]
        val title = editable.toString().replace("[^A-Za-z0-9]".toRegex(), " ")
            .replace("\\s+".toRegex(), " ").trim()
        document.name = title + "." + document.extension
    }
}
