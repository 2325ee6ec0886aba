/*
 * Binds layout_date_time_picker. It has the date picker's fields, plus LoopViews named for hour
 * and minute and a TextView with the id textView9. inflate creates the root and calls bind. bind
 * checks nine ids in a fixed order, casts the LinearLayout root once for both rootView and
 * containerPicker, and throws naming the first id it cannot find. It uses the same R.id constants
 * for buttons, toolbar and day/month/year pickers as LayoutDatePickerBinding. Each lookup searches
 * only beneath the root it is given, so the two layouts do not interfere.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.dateTimePicker.LoopView;

public final class LayoutDateTimePickerBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;

@NonNull
public final TextView btnCancel;

@NonNull
public final TextView btnConfirm;

/**
 * Not a separate child: bind stores the cast root here, so this and getRoot return one
 * LinearLayout.
 */
@NonNull
public final LinearLayout containerPicker;

@NonNull
public final RelativeLayout containerToolbar;

@NonNull
public final LoopView pickerDay;

@NonNull
public final LoopView pickerHour;

@NonNull
public final LoopView pickerMinute;

@NonNull
public final LoopView pickerMonth;

@NonNull
public final LoopView pickerYear;

@NonNull
public final TextView textView9;

/**
 * Private; instances exist only after bind has found every child, so each final field is non-null
 * for the binding's life.
 */
private LayoutDateTimePickerBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
        @NonNull TextView btnConfirm, @NonNull LinearLayout containerPicker,
        @NonNull RelativeLayout containerToolbar, @NonNull LoopView pickerDay,
        @NonNull LoopView pickerHour, @NonNull LoopView pickerMinute, @NonNull LoopView pickerMonth,
        @NonNull LoopView pickerYear, @NonNull TextView textView9) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.containerPicker = containerPicker;
    this.containerToolbar = containerToolbar;
    this.pickerDay = pickerDay;
    this.pickerHour = pickerHour;
    this.pickerMinute = pickerMinute;
    this.pickerMonth = pickerMonth;
    this.pickerYear = pickerYear;
    this.textView9 = textView9;
}

@Override
@NonNull
public LinearLayout getRoot() {
    return rootView;
}

@NonNull
public static LayoutDateTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

@NonNull
public static LayoutDateTimePickerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to the addView below so that bind gets the layout's root;
    // attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_date_time_picker, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static LayoutDateTimePickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
        // Ids are checked in order: btn_cancel, btn_confirm, container_toolbar, picker_day,
        // picker_hour, picker_minute, picker_month, picker_year and then textView9. Only the first
        // one missing is reported.
        id = R.id.btn_cancel;
        TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
        if (btnCancel == null) {
            break missingId;
        }

        id = R.id.btn_confirm;
        TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
        if (btnConfirm == null) {
            break missingId;
        }

        // A root that is not a LinearLayout throws ClassCastException here, after the two buttons
        // were found and before the toolbar and pickers are searched.
        LinearLayout containerPicker = (LinearLayout) rootView;

        id = R.id.container_toolbar;
        RelativeLayout containerToolbar = ViewBindings.findChildViewById(rootView, id);
        if (containerToolbar == null) {
            break missingId;
        }

        id = R.id.picker_day;
        LoopView pickerDay = ViewBindings.findChildViewById(rootView, id);
        if (pickerDay == null) {
            break missingId;
        }

        // Hour and minute fall between day and month because lookups follow field names
        // alphabetically, not the order of date and time parts.
        id = R.id.picker_hour;
        LoopView pickerHour = ViewBindings.findChildViewById(rootView, id);
        if (pickerHour == null) {
            break missingId;
        }

        id = R.id.picker_minute;
        LoopView pickerMinute = ViewBindings.findChildViewById(rootView, id);
        if (pickerMinute == null) {
            break missingId;
        }

        id = R.id.picker_month;
        LoopView pickerMonth = ViewBindings.findChildViewById(rootView, id);
        if (pickerMonth == null) {
            break missingId;
        }

        id = R.id.picker_year;
        LoopView pickerYear = ViewBindings.findChildViewById(rootView, id);
        if (pickerYear == null) {
            break missingId;
        }

        // Last in the sequence, so if only textView9 is absent, all eight earlier lookups and the
        // root cast have already succeeded before the error.
        id = R.id.textView9;
        TextView textView9 = ViewBindings.findChildViewById(rootView, id);
        if (textView9 == null) {
            break missingId;
        }

        return new LayoutDateTimePickerBinding((LinearLayout) rootView, btnCancel, btnConfirm,
                containerPicker, containerToolbar, pickerDay, pickerHour, pickerMinute, pickerMonth,
                pickerYear, textView9);
    }
    // id is the last value assigned before the break; a missing picker_hour, for example, yields a
    // message ending in ":id/picker_hour".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
