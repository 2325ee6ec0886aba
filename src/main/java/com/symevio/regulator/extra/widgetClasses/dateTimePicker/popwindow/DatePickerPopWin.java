/*
 * Holds the picked date in one Calendar, mDate, which setSelectedDate fills from text and the
 * wheels' listeners change as they turn. showPopWin builds a dialog and calls initView, which
 * inflates the layout through inflateContent and sets each wheel from mDate's fields. Confirm
 * formats mDate with getPattern and passes the text to onPicked, and either button dismisses the
 * dialog. Subclasses change the layout, pattern and report by overriding getPattern,
 * inflateContent, initView and onPicked. The wheels read mDate only in initView, so
 * setSelectedDate changes what they show only when it is called before showPopWin; mDate keeps the
 * wheels' last values after a cancel, so a later showPopWin reopens there unless setSelectedDate
 * is called again.
 */
package com.symevio.regulator.extra.widgetClasses.dateTimePicker.popwindow;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.symevio.regulator.R;
import com.symevio.regulator.databinding.LayoutDatePickerBinding;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.widgetClasses.dateTimePicker.LoopListener;
import com.symevio.regulator.extra.widgetClasses.dateTimePicker.LoopView;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom dialog with day, month and year wheels. It opens on the date given to setSelectedDate
 * ("dd/MM/yyyy"; today when that can't be read) and hands the confirmed date to its listener, with
 * the month counted from 1 and the text in the same "dd/MM/yyyy" form.
 */
public class DatePickerPopWin implements OnClickListener {
    public static final int MIN_YEAR = 1900;
    public TextView cancelBtn;
    public TextView confirmBtn;
    public LoopView yearLoopView;
    public LoopView monthLoopView;
    public LoopView dayLoopView;
    public View contentView;
    protected final Context mContext;
    protected final Calendar mDate = Calendar.getInstance();
    /**
     * Field initialisers run in order, so mDate already holds today here, and the year wheel ends
     * 50 years after the current year.
     */
    private final int mMaxYear = mDate.get(Calendar.YEAR) + 50;
    private final OnDatePickedListener mListener;
    private Dialog mDialog;
    /**
     * The day last chosen, counted from 1; setMonthOrYear clips it to the new month's length.
     */
    private int mDay;

    public DatePickerPopWin(Context context, OnDatePickedListener listener) {
        mContext = context;
        mListener = listener;
    }

    protected String getPattern() {
        return "dd/MM/yyyy";
    }

    /**
     * Opens the wheels on this date; text in another form leaves them on today.
     */
    public void setSelectedDate(String date) {
        // Null leaves mDate as it is.
        if (date == null) return;
        try {
            SimpleDateFormat format = new SimpleDateFormat(getPattern(), Locale.getDefault());
            // Non-lenient, text like "31/02/2000" throws instead of rolling into March, so a date
            // that doesn't exist leaves mDate unchanged.
            format.setLenient(false);
            mDate.setTime(format.parse(date));
        } catch (ParseException ignored) {
            // A caption such as "Select date" leaves the wheels on today.
        }
    }

    protected View inflateContent(LayoutInflater inflater) {
        LayoutDatePickerBinding binding = LayoutDatePickerBinding.inflate(inflater);
        cancelBtn = binding.btnCancel;
        confirmBtn = binding.btnConfirm;
        dayLoopView = binding.pickerDay;
        monthLoopView = binding.pickerMonth;
        yearLoopView = binding.pickerYear;
        return binding.getRoot();
    }

    protected void initView() {
        contentView = inflateContent(LayoutInflater.from(mContext));
        cancelBtn.setText(mContext.getString(R.string.cancel).toUpperCase());
        confirmBtn.setText(mContext.getString(R.string.confirm).toUpperCase());
        confirmBtn.setTextColor(Settings.getThemeColor(mContext));
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        // The year wheel runs from MIN_YEAR to mMaxYear, so a year outside that range is clamped
        // first: a parsed 1850 opens on 1900. mDate is changed too, so confirming without touching
        // that wheel reports the clamped year.
        int year = Math.max(MIN_YEAR, Math.min(mMaxYear, mDate.get(Calendar.YEAR)));
        mDate.set(Calendar.YEAR, year);
        mDay = mDate.get(Calendar.DAY_OF_MONTH);
        // Wheel index and year map one to one from MIN_YEAR: 2000 sits at index 100, and index 100
        // turns back into 2000.
        setUpWheel(yearLoopView, numbers(MIN_YEAR, mMaxYear, "%d"), year - MIN_YEAR,
                index -> setMonthOrYear(Calendar.YEAR, MIN_YEAR + index));
        yearLoopView.setNotLoop();
        // getShortMonths gives thirteen entries, the last empty for the Gregorian calendar, so
        // only the first twelve are kept; index i then equals Calendar.MONTH, with January at 0.
        setUpWheel(monthLoopView, new ArrayList<>(Arrays.asList(new DateFormatSymbols(Locale.getDefault())
                .getShortMonths()).subList(0, 12)), mDate.get(Calendar.MONTH),
                index -> setMonthOrYear(Calendar.MONTH, index));
        // The day wheel's index is the day less one: index 0 is day 1.
        setUpWheel(dayLoopView, days(), mDay - 1, index -> {
            mDay = index + 1;
            mDate.set(Calendar.DAY_OF_MONTH, mDay);
        });
    }

    /**
     * The day wheel holds the days of the chosen month: a day past its end moves to the last one.
     */
    private void setMonthOrYear(int field, int value) {
        // Calendar is lenient by default, so setting February on 31 January would roll into March;
        // moving to day 1 first keeps the month as set. From 31/01/2001, February has a maximum of
        // 28, so mDay and mDate become 28/02/2001, and a later change to March stays on 28.
        mDate.set(Calendar.DAY_OF_MONTH, 1);
        mDate.set(field, value);
        mDay = Math.min(mDay, mDate.getActualMaximum(Calendar.DAY_OF_MONTH));
        mDate.set(Calendar.DAY_OF_MONTH, mDay);
        // The day list is rebuilt for the new month's length and the wheel is placed back on mDay.
        dayLoopView.setArrayList(days());
        dayLoopView.setInitPosition(mDay - 1);
    }

    private ArrayList<String> days() {
        // Labels are two digits, from "01" to the month's last day, such as "29" for February
        // 2000.
        return numbers(1, mDate.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d");
    }

    /**
     * Both ends are included; a from greater than to gives an empty list.
     */
    protected static ArrayList<String> numbers(int from, int to, String format) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) list.add(String.format(Locale.getDefault(), format, i));
        return list;
    }

    protected void setUpWheel(LoopView wheel, ArrayList<String> items, int position,
                              LoopListener listener) {
        // Every wheel, here and in subclasses, gets the same size: the add_to_text_size integer
        // plus 18.
        int baseSize = mContext.getResources().getInteger(R.integer.add_to_text_size);
        wheel.setTextSize(baseSize + 18);
        wheel.setArrayList(items);
        wheel.setInitPosition(position);
        wheel.setListener(listener);
    }

    public void showPopWin(FragmentActivity activity) {
        mDialog = new Dialog(activity, R.style.DialogSlideAnim);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // initView inflates the layout anew on each call, so the button and wheel fields point at
        // the latest dialog's views, and contentView must exist before setContentView.
        initView();
        mDialog.setContentView(contentView);
        mDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.show();
    }

    public void dismissPopWin() {
        // Before any showPopWin there is no dialog, and this does nothing.
        if (mDialog != null) mDialog.dismiss();
    }

    protected void onPicked(String text) {
        if (mListener != null) {
            // Calendar months count from 0, so one is added: March reaches the listener as 3.
            mListener.onDatePickCompleted(mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH) + 1,
                    mDate.get(Calendar.DAY_OF_MONTH), text);
        }
    }

    @Override
    public void onClick(View v) {
        // Only confirm reports a date; cancel just dismisses.
        if (v == confirmBtn) {
            onPicked(new SimpleDateFormat(getPattern(), Locale.getDefault()).format(mDate.getTime()));
        }
        dismissPopWin();
    }

    public interface OnDatePickedListener {
        void onDatePickCompleted(int year, int month, int day, String dateDesc);
    }
}
