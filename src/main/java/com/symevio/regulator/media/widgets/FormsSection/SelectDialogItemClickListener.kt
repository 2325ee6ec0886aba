package com.symevio.regulator.media.widgets.FormsSection

import android.app.Dialog
import android.view.View
import android.widget.AdapterView

import com.symevio.regulator.objects.Field

/**
 * Stores the tapped option as the select field's value, redraws the form and closes the dialog.
 */
class SelectDialogItemClickListener(
    private val field: Field,
    private val dialog: Dialog,
    private val submissionActions: SubmissionActions
) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        field.selectedValue = field.options[position]
        submissionActions.mAdapter!!.notifyDataSetChanged()
        dialog.dismiss()
    }
}
