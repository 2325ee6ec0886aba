package com.symevio.regulator.media.widgets.FormsSection

import android.app.Dialog
import android.view.View

/**
 * Closes the file source dialog without picking a file.
 */
class FileSelectDialogCancelListener(private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
