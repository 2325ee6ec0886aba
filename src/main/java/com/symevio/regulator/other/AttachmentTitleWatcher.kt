package com.symevio.regulator.other

import android.text.Editable
import android.text.TextWatcher
import com.symevio.regulator.objects.Document

/** Keeps an attachment's file name in step with its edited title; the extension stays. */
class AttachmentTitleWatcher(private val attachment: Document) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable) {
        attachment.name = s.toString() + attachment.extension
    }
}
