/*
 * Wraps the weather widget layout and gives typed, non-null access to its FrameLayout root and
 * nineteen child views. Both inflate overloads inflate R.layout.fragment_weather_widget and pass
 * the root to bind. bind can also be called on its own with a view already inflated from that
 * layout. bind looks up each child by id in a fixed order and builds the binding only when every
 * lookup succeeds; otherwise it throws and names the first id it could not find. The only state is
 * these final view references.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

public final class FragmentWeatherWidgetBinding implements ViewBinding {
/**
 * Returned by getRoot; it is the very view handed to bind, cast to FrameLayout.
 */
@NonNull
private final FrameLayout rootView;

/**
 * A child found by id beneath the root, so it is a different view from rootView even though both
 * are FrameLayouts.
 */
@NonNull
public final FrameLayout frameLayout;

/**
 * imgForecast and txtTemp have no number and sit beside the numbered sets imgForecastN, txtDayN
 * and txtTempN for N from 1 to 4; bind requires every one of them.
 */
@NonNull
public final ImageView imgForecast;

@NonNull
public final ImageView imgForecast1;

@NonNull
public final ImageView imgForecast2;

@NonNull
public final ImageView imgForecast3;

@NonNull
public final ImageView imgForecast4;

/**
 * Typed by its field, so a view with this id that is not a LoadingWheel fails with
 * ClassCastException when assigned in bind, not with the missing-id error.
 */
@NonNull
public final LoadingWheel spinnerGlobal;

@NonNull
public final TextView txtDate;

@NonNull
public final TextView txtDay1;

@NonNull
public final TextView txtDay2;

@NonNull
public final TextView txtDay3;

@NonNull
public final TextView txtDay4;

@NonNull
public final TextView txtNothingFound;

@NonNull
public final TextView txtTemp;

@NonNull
public final TextView txtTemp1;

@NonNull
public final TextView txtTemp2;

@NonNull
public final TextView txtTemp3;

@NonNull
public final TextView txtTemp4;

@NonNull
public final TextView txtTime;

/**
 * Private, so instances come only from bind, either directly or through inflate; by then every
 * argument has already been checked as non-null.
 */
private FragmentWeatherWidgetBinding(@NonNull FrameLayout rootView,
        @NonNull FrameLayout frameLayout, @NonNull ImageView imgForecast,
        @NonNull ImageView imgForecast1, @NonNull ImageView imgForecast2,
        @NonNull ImageView imgForecast3, @NonNull ImageView imgForecast4,
        @NonNull LoadingWheel spinnerGlobal, @NonNull TextView txtDate, @NonNull TextView txtDay1,
        @NonNull TextView txtDay2, @NonNull TextView txtDay3, @NonNull TextView txtDay4,
        @NonNull TextView txtNothingFound, @NonNull TextView txtTemp, @NonNull TextView txtTemp1,
        @NonNull TextView txtTemp2, @NonNull TextView txtTemp3, @NonNull TextView txtTemp4,
        @NonNull TextView txtTime) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.imgForecast = imgForecast;
    this.imgForecast1 = imgForecast1;
    this.imgForecast2 = imgForecast2;
    this.imgForecast3 = imgForecast3;
    this.imgForecast4 = imgForecast4;
    this.spinnerGlobal = spinnerGlobal;
    this.txtDate = txtDate;
    this.txtDay1 = txtDay1;
    this.txtDay2 = txtDay2;
    this.txtDay3 = txtDay3;
    this.txtDay4 = txtDay4;
    this.txtNothingFound = txtNothingFound;
    this.txtTemp = txtTemp;
    this.txtTemp1 = txtTemp1;
    this.txtTemp2 = txtTemp2;
    this.txtTemp3 = txtTemp3;
    this.txtTemp4 = txtTemp4;
    this.txtTime = txtTime;
}

@Override
@NonNull
public FrameLayout getRoot() {
    return rootView;
}

/**
 * No parent is given, so the XML layout parameters of the root are not resolved against any
 * container until the caller adds the view somewhere.
 */
@NonNull
public static FragmentWeatherWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

@NonNull
public static FragmentWeatherWidgetBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout parameters from parent without
    // adding the view. Any add happens below, so bind always receives the layout's own root and
    // never the parent.
    View root = inflater.inflate(R.layout.fragment_weather_widget, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static FragmentWeatherWidgetBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block, so the error path after the block can still read the id
    // that was being searched when a break left it.
    int id;
    // Every lookup that fails breaks out of this block, and the block ends in a return, so control
    // reaches the lines after it only when a view was missing.
    missingId: {
        id = R.id.frameLayout;
        // Lookups stop at the first null. If both txtDay2 and txtTime were absent, only txtDay2
        // would be reported, because txtTime is never searched.
        FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
        if (frameLayout == null) {
            break missingId;
        }

        id = R.id.imgForecast;
        ImageView imgForecast = ViewBindings.findChildViewById(rootView, id);
        if (imgForecast == null) {
            break missingId;
        }

        id = R.id.imgForecast1;
        ImageView imgForecast1 = ViewBindings.findChildViewById(rootView, id);
        if (imgForecast1 == null) {
            break missingId;
        }

        id = R.id.imgForecast2;
        ImageView imgForecast2 = ViewBindings.findChildViewById(rootView, id);
        if (imgForecast2 == null) {
            break missingId;
        }

        id = R.id.imgForecast3;
        ImageView imgForecast3 = ViewBindings.findChildViewById(rootView, id);
        if (imgForecast3 == null) {
            break missingId;
        }

        id = R.id.imgForecast4;
        ImageView imgForecast4 = ViewBindings.findChildViewById(rootView, id);
        if (imgForecast4 == null) {
            break missingId;
        }

        id = R.id.spinnerGlobal;
        LoadingWheel spinnerGlobal = ViewBindings.findChildViewById(rootView, id);
        if (spinnerGlobal == null) {
            break missingId;
        }

        id = R.id.txtDate;
        TextView txtDate = ViewBindings.findChildViewById(rootView, id);
        if (txtDate == null) {
            break missingId;
        }

        id = R.id.txtDay1;
        TextView txtDay1 = ViewBindings.findChildViewById(rootView, id);
        if (txtDay1 == null) {
            break missingId;
        }

        id = R.id.txtDay2;
        TextView txtDay2 = ViewBindings.findChildViewById(rootView, id);
        if (txtDay2 == null) {
            break missingId;
        }

        id = R.id.txtDay3;
        TextView txtDay3 = ViewBindings.findChildViewById(rootView, id);
        if (txtDay3 == null) {
            break missingId;
        }

        id = R.id.txtDay4;
        TextView txtDay4 = ViewBindings.findChildViewById(rootView, id);
        if (txtDay4 == null) {
            break missingId;
        }

        id = R.id.txtNothingFound;
        TextView txtNothingFound = ViewBindings.findChildViewById(rootView, id);
        if (txtNothingFound == null) {
            break missingId;
        }

        id = R.id.txtTemp;
        TextView txtTemp = ViewBindings.findChildViewById(rootView, id);
        if (txtTemp == null) {
            break missingId;
        }

        id = R.id.txtTemp1;
        TextView txtTemp1 = ViewBindings.findChildViewById(rootView, id);
        if (txtTemp1 == null) {
            break missingId;
        }

        id = R.id.txtTemp2;
        TextView txtTemp2 = ViewBindings.findChildViewById(rootView, id);
        if (txtTemp2 == null) {
            break missingId;
        }

        id = R.id.txtTemp3;
        TextView txtTemp3 = ViewBindings.findChildViewById(rootView, id);
        if (txtTemp3 == null) {
            break missingId;
        }

        id = R.id.txtTemp4;
        TextView txtTemp4 = ViewBindings.findChildViewById(rootView, id);
        if (txtTemp4 == null) {
            break missingId;
        }

        id = R.id.txtTime;
        TextView txtTime = ViewBindings.findChildViewById(rootView, id);
        if (txtTime == null) {
            break missingId;
        }

        // The root is cast only here, after all nineteen children were found; a root that is not a
        // FrameLayout fails with ClassCastException.
        return new FragmentWeatherWidgetBinding((FrameLayout) rootView, frameLayout, imgForecast,
                imgForecast1, imgForecast2, imgForecast3, imgForecast4, spinnerGlobal, txtDate,
                txtDay1, txtDay2, txtDay3, txtDay4, txtNothingFound, txtTemp, txtTemp1, txtTemp2,
                txtTemp3, txtTemp4, txtTime);
    }
    // getResourceName turns the integer id into package:type/entry form, so a missing txtDay2
    // gives a message ending in ":id/txtDay2".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
