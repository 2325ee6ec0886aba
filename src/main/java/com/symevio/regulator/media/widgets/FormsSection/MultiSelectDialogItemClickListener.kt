package com.symevio.regulator.media.widgets.FormsSection

import android.view.View
import android.widget.AdapterView

import com.symevio.regulator.objects.Field

/**
 * Adds the tapped option to the field's selection, or removes it when its id is already selected,
 * then redraws the ticks and the form.
 */
internal class MultiSelectDialogItemClickListener(
    private val field: Field,
    private val adapter: SubmissionActions.MultipleChoiceDialogListAdapter,
    private val submissionActions: SubmissionActions
) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val option = field.options[position]
        if (!field.selectedValues.removeAll { it.optionID == option.optionID }) {
            field.selectedValues.add(option)
        }
        adapter.notifyDataSetChanged()
        submissionActions.mAdapter!!.notifyDataSetChanged()
    }
}
