/*
 * Binds layout_date_picker to typed fields: two TextViews named as cancel and confirm buttons, a
 * RelativeLayout toolbar container, three LoopViews named for day, month and year, and the
 * LinearLayout root under a second name. inflate builds the root and passes it to bind. bind looks
 * up the children by id in a fixed order and builds the binding only if all six are present;
 * otherwise it throws with the first missing resource name.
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

public final class LayoutDatePickerBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;

@NonNull
public final TextView btnCancel;

@NonNull
public final TextView btnConfirm;

/**
 * The root itself, assigned in bind by casting rather than by an id search, so it and getRoot
 * refer to one view.
 */
@NonNull
public final LinearLayout containerPicker;

@NonNull
public final RelativeLayout containerToolbar;

@NonNull
public final LoopView pickerDay;

@NonNull
public final LoopView pickerMonth;

@NonNull
public final LoopView pickerYear;

/**
 * Private, so callers get instances only through bind or inflate; parameters follow the field
 * order.
 */
private LayoutDatePickerBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
        @NonNull TextView btnConfirm, @NonNull LinearLayout containerPicker,
        @NonNull RelativeLayout containerToolbar, @NonNull LoopView pickerDay,
        @NonNull LoopView pickerMonth, @NonNull LoopView pickerYear) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.containerPicker = containerPicker;
    this.containerToolbar = containerToolbar;
    this.pickerDay = pickerDay;
    this.pickerMonth = pickerMonth;
    this.pickerYear = pickerYear;
}

@Override
@NonNull
public LinearLayout getRoot() {
    return rootView;
}

@NonNull
public static LayoutDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

@NonNull
public static LayoutDatePickerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is built against parent for layout parameters but added only below, so bind
    // receives the layout's root and not the parent.
    View root = inflater.inflate(R.layout.layout_date_picker, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static LayoutDatePickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
        // These R.id names use underscores, while the fields use camel case; the underscored ids
        // are what the layout has to contain.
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

        // If the root is not a LinearLayout, this cast throws ClassCastException after both button
        // lookups succeeded and before container_toolbar is searched.
        LinearLayout containerPicker = (LinearLayout) rootView;

        id = R.id.container_toolbar;
        RelativeLayout containerToolbar = ViewBindings.findChildViewById(rootView, id);
        if (containerToolbar == null) {
            break missingId;
        }

        // The three pickers are searched in alphabetical order of field name, day, month, year, so
        // the order of checks says nothing about where they sit on screen.
        id = R.id.picker_day;
        LoopView pickerDay = ViewBindings.findChildViewById(rootView, id);
        if (pickerDay == null) {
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

        return new LayoutDatePickerBinding((LinearLayout) rootView, btnCancel, btnConfirm,
                containerPicker, containerToolbar, pickerDay, pickerMonth, pickerYear);
    }
    // With picker_month absent, id still holds R.id.picker_month here, and the message ends in
    // ":id/picker_month".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
