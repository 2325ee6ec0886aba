package com.symevio.regulator.media.widgets.FormsSection

import android.app.DatePickerDialog
import android.view.View
import java.util.Calendar

import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.utils.CellHolders

/**
 * Opens a date picker and writes the chosen day into the field as "dd/MM/yyyy", the form the date
 * row shows.
 */
class DateFieldClickListener(
    private val submissionActions: SubmissionActions,
    private val holder: CellHolders.DateCustomFieldHolder,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val calendar = Calendar.getInstance()
        DatePickerDialog(submissionActions, { _, year, month, day ->
            val value = String.format("%02d/%02d/%04d", day, month + 1, year)
            submissionActions.mForm!!.customFields[position].value = value
            holder.txtValue.text = value
            holder.txtValue.setTextColor(Settings.getThemeColor(submissionActions))
        }, calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH]).show()
    }
}
