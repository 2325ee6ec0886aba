package com.symevio.regulator.media.widgets.FormsSection

import android.app.Dialog
import android.view.View

/**
 * Closes the multiple choice dialog; the selection is already stored by each tap.
 */
class MultiSelectDialogButtonClickListener(private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
