/*
 * Binds the cell_checkout_header layout, whose root also serves as the public linearLayout field,
 * together with two text views found by id. inflate builds the tree and calls bind, which throws a
 * NullPointerException naming the first missing text view id.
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

public final class CellCheckoutHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView txtTapTo;

  @NonNull
  public final TextView txtTitle;

  private CellCheckoutHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayout, @NonNull TextView txtTapTo, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.txtTapTo = txtTapTo;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCheckoutHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is detached and has no parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCheckoutHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; addView below does the attaching and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.cell_checkout_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCheckoutHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root cast comes first and has no id, so a root of the wrong class fails with
      // ClassCastException before any lookup runs.
      LinearLayout linearLayout = (LinearLayout) rootView;

      // txtTapTo is checked before txtTitle; if both are missing, only txtTapTo is named in the
      // exception.
      id = R.id.txtTapTo;
      TextView txtTapTo = ViewBindings.findChildViewById(rootView, id);
      if (txtTapTo == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new CellCheckoutHeaderBinding((LinearLayout) rootView, linearLayout, txtTapTo,
          txtTitle);
    }
    // id always holds an assigned value here, since each break follows an assignment to id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
