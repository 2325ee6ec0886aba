/*
 * Holds typed references to the cell_universal_number_switcher_with_warning layout: minus and plus
 * images, a title, a value and a warning text under a LinearLayout root. Both inflate overloads
 * inflate the layout and end in bind, with txtWarning as a fifth required child; bind resolves the
 * five ids in order and throws NullPointerException naming the first absent one, so a layout
 * missing txtWarning fails even though every other view exists.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class CellUniversalNumberSwitcherWithWarningBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgMinus;

  @NonNull
  public final ImageView imgPlus;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtValue;

  @NonNull
  public final TextView txtWarning;

  private CellUniversalNumberSwitcherWithWarningBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgMinus, @NonNull ImageView imgPlus, @NonNull TextView txtTitle,
      @NonNull TextView txtValue, @NonNull TextView txtWarning) {
    this.rootView = rootView;
    this.imgMinus = imgMinus;
    this.imgPlus = imgPlus;
    this.txtTitle = txtTitle;
    this.txtValue = txtValue;
    this.txtWarning = txtWarning;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellUniversalNumberSwitcherWithWarningBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so nothing is attached and the root's layout_ attributes are
    // dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUniversalNumberSwitcherWithWarningBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching, so inflate returns the inflated root for
    // bind; addView below attaches it when asked.
    View root = inflater.inflate(R.layout.cell_universal_number_switcher_with_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUniversalNumberSwitcherWithWarningBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imgMinus;
      ImageView imgMinus = ViewBindings.findChildViewById(rootView, id);
      if (imgMinus == null) {
        break missingId;
      }

      id = R.id.imgPlus;
      ImageView imgPlus = ViewBindings.findChildViewById(rootView, id);
      if (imgPlus == null) {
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

      id = R.id.txtWarning;
      TextView txtWarning = ViewBindings.findChildViewById(rootView, id);
      // This is the last check; passing it means all five children exist and only the root cast
      // can still fail.
      if (txtWarning == null) {
        break missingId;
      }

      return new CellUniversalNumberSwitcherWithWarningBinding((LinearLayout) rootView, imgMinus,
          imgPlus, txtTitle, txtValue, txtWarning);
    }
    // id holds whichever lookup failed last, which is the first missing view in check order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
