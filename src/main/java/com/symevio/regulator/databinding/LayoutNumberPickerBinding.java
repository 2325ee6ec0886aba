/*
 * Holds typed references to the number-picker layout's two text buttons, toolbar container and a
 * picker of the project's LoopView type. Either inflate overload inflates the layout and passes
 * its root to bind, and bind may also be called on an already inflated view. bind looks up the
 * four children one by one in a fixed order and builds the binding only when all are present,
 * otherwise it throws naming the first one not found. The root doubles as containerPicker, so the
 * two references always point to the same LinearLayout.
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

public final class LayoutNumberPickerBinding implements ViewBinding {
  /**
   * Returned by getRoot; shares its object with containerPicker.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  /**
   * Not looked up by id: bind stores the root view here.
   */
  @NonNull
  public final LinearLayout containerPicker;

  @NonNull
  public final RelativeLayout containerToolbar;

  @NonNull
  public final LoopView pickerNumber;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private LayoutNumberPickerBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnConfirm, @NonNull LinearLayout containerPicker,
      @NonNull RelativeLayout containerToolbar, @NonNull LoopView pickerNumber) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.containerPicker = containerPicker;
    this.containerToolbar = containerToolbar;
    this.pickerNumber = pickerNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNumberPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root receives no layout params from one until it is added elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNumberPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so the inflater can derive layout params for the root; attaching is
    // left to the step below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_number_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNumberPickerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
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

      // Casting the root fails with ClassCastException if the view passed in is not a
      // LinearLayout.
      LinearLayout containerPicker = (LinearLayout) rootView;

      id = R.id.container_toolbar;
      RelativeLayout containerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (containerToolbar == null) {
        break missingId;
      }

      id = R.id.picker_number;
      // Lookups stop at the first null: if btn_confirm is missing, container_toolbar and
      // picker_number are never searched.
      LoopView pickerNumber = ViewBindings.findChildViewById(rootView, id);
      if (pickerNumber == null) {
        break missingId;
      }

      return new LayoutNumberPickerBinding((LinearLayout) rootView, btnCancel, btnConfirm,
          containerPicker, containerToolbar, pickerNumber);
    }
    // id still holds the id that failed, so its full resource name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
