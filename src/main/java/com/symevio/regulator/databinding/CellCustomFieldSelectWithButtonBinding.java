/*
 * Binds the cell_custom_field_select_with_button layout: a LinearLayout root, exposed again as
 * llLayout, holding a SwitchButton and two TextViews. Both inflate overloads inflate the layout
 * unattached, optionally add it to a parent, and end in bind. bind casts the root first, then
 * finds switchState, txtTitle and txtValue in that order, and throws NullPointerException for the
 * first one missing, so a returned binding has all three.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.kyleduo.switchbutton.SwitchButton;

public final class CellCustomFieldSelectWithButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llLayout;

  /**
   * Typed as SwitchButton; a view of another class under this id makes bind throw
   * ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final SwitchButton switchState;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtValue;

  private CellCustomFieldSelectWithButtonBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llLayout, @NonNull SwitchButton switchState,
      @NonNull TextView txtTitle, @NonNull TextView txtValue) {
    this.rootView = rootView;
    this.llLayout = llLayout;
    this.switchState = switchState;
    this.txtTitle = txtTitle;
    this.txtValue = txtValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCustomFieldSelectWithButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives no parent, so the root is returned detached, without layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCustomFieldSelectWithButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout root, which is the view bind needs;
    // attaching would return parent instead.
    View root = inflater.inflate(R.layout.cell_custom_field_select_with_button, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCustomFieldSelectWithButtonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a LinearLayout fails with ClassCastException
      // before any child is checked.
      LinearLayout llLayout = (LinearLayout) rootView;

      id = R.id.switchState;
      SwitchButton switchState = ViewBindings.findChildViewById(rootView, id);
      if (switchState == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txtValue;
      TextView txtValue = ViewBindings.findChildViewById(rootView, id);
      if (txtValue == null) {
        break missingId;
      }

      return new CellCustomFieldSelectWithButtonBinding((LinearLayout) rootView, llLayout,
          switchState, txtTitle, txtValue);
    }
    // If switchState and txtValue are both absent, the name is
    // "com.symevio.regulator:id/switchState", since switchState is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
