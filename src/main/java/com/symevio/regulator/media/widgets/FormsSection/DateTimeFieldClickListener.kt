package com.symevio.regulator.media.widgets.FormsSection

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.view.View
import java.util.Calendar

import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.utils.CellHolders

/**
 * Opens a date picker, then a 24-hour time picker, and writes the result into the field as
 * "dd/MM/yyyy HH:mm", the form the datetime row shows.
 */
class DateTimeFieldClickListener(
    private val submissionActions: SubmissionActions,
    private val holder: CellHolders.DateCustomFieldHolder,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val calendar = Calendar.getInstance()
        DatePickerDialog(submissionActions, { _, year, month, day ->
            TimePickerDialog(submissionActions, { _, hour, minute ->
                val value = String.format("%02d/%02d/%04d %02d:%02d", day, month + 1, year, hour, minute)
                submissionActions.mForm!!.customFields[position].value = value
                holder.txtValue.text = value
                holder.txtValue.setTextColor(Settings.getThemeColor(submissionActions))
            }, calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE], true).show()
        }, calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH]).show()
    }
}
