package com.symevio.regulator.media.widgets.FormsSection

import android.text.InputType
import android.text.method.NumberKeyListener

/**
 * Lets an attachment title take only letters, digits and spaces, on a normal text keyboard.
 */
class FileAdapterKeyListener : NumberKeyListener() {

    override fun getInputType(): Int {
        return InputType.TYPE_CLASS_TEXT
    }

    override fun getAcceptedChars(): CharArray {
        return "1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ ".toCharArray()
    }
}
