/*
 * Gives typed access to the cell_payment_row layout, an amount input and a dropdown label under a
 * LinearLayout root. The inflate overloads create the tree and pass it to bind, which finds both
 * children by id and builds the instance; a view inflated elsewhere can go straight to bind.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class CellPaymentRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editAmount;

  @NonNull
  public final TextView txtDropdown;

  private CellPaymentRowBinding(@NonNull LinearLayout rootView, @NonNull EditText editAmount,
      @NonNull TextView txtDropdown) {
    this.rootView = rootView;
    this.editAmount = editAmount;
    this.txtDropdown = txtDropdown;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellPaymentRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellPaymentRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout parameters but never attaches here; only the explicit
    // addView below does, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_payment_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellPaymentRowBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // The id is set before each lookup so the exception after the block names editAmount or
      // txtDropdown, whichever was missing first.
      id = R.id.editAmount;
      EditText editAmount = ViewBindings.findChildViewById(rootView, id);
      if (editAmount == null) {
        break missingId;
      }

      id = R.id.txtDropdown;
      TextView txtDropdown = ViewBindings.findChildViewById(rootView, id);
      if (txtDropdown == null) {
        break missingId;
      }

      return new CellPaymentRowBinding((LinearLayout) rootView, editAmount, txtDropdown);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
