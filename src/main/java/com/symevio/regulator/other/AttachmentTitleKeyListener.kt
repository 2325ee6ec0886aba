package com.symevio.regulator.other

import android.text.InputType
import android.text.method.BaseKeyListener

/** Key listener of an attachment's title field: plain text with sentence capitals. */
class AttachmentTitleKeyListener : BaseKeyListener() {
    override fun getInputType(): Int {
        return InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
    }
}
