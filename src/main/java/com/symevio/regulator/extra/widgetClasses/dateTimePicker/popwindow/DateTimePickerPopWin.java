/*
 * Extends the date dialog with hour and minute wheels that write into the same mDate, and reports
 * through its own listener with the hour and minute added. It swaps the layout through
 * inflateContent, the pattern through getPattern and the report through onPicked. The base
 * initView builds the date wheels before this class adds its two.
 */
package com.symevio.regulator.extra.widgetClasses.dateTimePicker.popwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.symevio.regulator.databinding.LayoutDateTimePickerBinding;
import com.symevio.regulator.extra.widgetClasses.dateTimePicker.LoopView;

import java.util.Calendar;

/**
 * DatePickerPopWin with hour and minute wheels as well; its text is "dd/MM/yyyy HH:mm".
 */
public class DateTimePickerPopWin extends DatePickerPopWin {
    public LoopView hourLoopView;
    public LoopView minuteLoopView;
    private final OnDateTimePickedListener mListener;

    public DateTimePickerPopWin(Context context, OnDateTimePickedListener listener) {
        // The base listener stays null, so only the onPicked override below reports.
        super(context, null);
        mListener = listener;
    }

    @Override
    protected String getPattern() {
        // This pattern also parses setSelectedDate's text, so that text needs the time: a bare
        // "01/02/2000" fails to parse and the wheels open on now.
        return "dd/MM/yyyy HH:mm";
    }

    @Override
    protected View inflateContent(LayoutInflater inflater) {
        LayoutDateTimePickerBinding binding = LayoutDateTimePickerBinding.inflate(inflater);
        cancelBtn = binding.btnCancel;
        confirmBtn = binding.btnConfirm;
        dayLoopView = binding.pickerDay;
        monthLoopView = binding.pickerMonth;
        yearLoopView = binding.pickerYear;
        hourLoopView = binding.pickerHour;
        minuteLoopView = binding.pickerMinute;
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        // super.initView calls the inflateContent override, which sets hourLoopView and
        // minuteLoopView before they are used below.
        super.initView();
        // On both wheels the index equals the value, hours 0 to 23 and minutes 0 to 59; neither
        // one changes the day list.
        setUpWheel(hourLoopView, numbers(0, 23, "%02d"), mDate.get(Calendar.HOUR_OF_DAY),
                index -> mDate.set(Calendar.HOUR_OF_DAY, index));
        setUpWheel(minuteLoopView, numbers(0, 59, "%02d"), mDate.get(Calendar.MINUTE),
                index -> mDate.set(Calendar.MINUTE, index));
    }

    @Override
    protected void onPicked(String text) {
        if (mListener != null) {
            mListener.onDateTimePickCompleted(mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH) + 1,
                    mDate.get(Calendar.DAY_OF_MONTH), mDate.get(Calendar.HOUR_OF_DAY),
                    mDate.get(Calendar.MINUTE), text);
        }
    }

    public interface OnDateTimePickedListener {
        void onDateTimePickCompleted(int year, int month, int day, int hour, int minute, String dateDesc);
    }
}
