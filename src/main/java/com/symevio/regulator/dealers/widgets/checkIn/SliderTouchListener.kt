/*
 * When a slider drag ends, this stores the value, clamped to the field's maxValue, as the text
 * value of the MarketCheckEdit custom field at the holder's current adapter position. It then
 * shows the value with two decimals.
 */
package com.symevio.regulator.dealers.widgets.checkIn

import androidx.recyclerview.widget.RecyclerView
import com.symevio.regulator.extra.Settings
import com.google.android.material.slider.Slider
import java.util.Locale

class SliderTouchListener(private val edit: MarketCheckEdit, private val holder: RecyclerView.ViewHolder) : Slider.OnSliderTouchListener {
    override fun onStartTrackingTouch(slider: Slider) {
    }

    override fun onStopTrackingTouch(slider: Slider) {
        val field = edit.mCustomFieldObjects!![holder.bindingAdapterPosition]
        var value = slider.value

        // Example: with maxValue 10, a slider at 12.5 stores "10.0" and shows 10.00, while 3.456
        // stores "3.456" and shows 3.46; Locale.US keeps the dot separator.
        if(value > field!!.fieldOptions.maxValue) {
            value = field.fieldOptions.maxValue
            field.value = field.fieldOptions.maxValue.toString()
        }
        else
            field.value = slider.value.toString()


        (holder as MarketCheckEdit.CustomFieldsAdapter.SliderHolder).txtValue.text = String.format(Locale.US,"%.2f", value)
        holder.txtValue.setTextColor(Settings.getThemeColor(edit.requireContext()))
    }

}
