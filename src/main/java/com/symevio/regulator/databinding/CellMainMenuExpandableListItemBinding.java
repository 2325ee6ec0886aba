/*
 * Binds the cell_main_menu_expandable_list_item layout, whose root LinearLayout also serves as
 * cellBody, to a RelativeLayout separator and two text views. bind casts the root for cellBody,
 * then looks up the remaining three children in order. If one is missing, it throws a
 * NullPointerException with that id's resource name.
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

public final class CellMainMenuExpandableListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, exposed under this name as well as through getRoot.
   */
  @NonNull
  public final LinearLayout cellBody;

  @NonNull
  public final RelativeLayout separator;

  @NonNull
  public final TextView txtBrand;

  @NonNull
  public final TextView txtCount;

  private CellMainMenuExpandableListItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cellBody, @NonNull RelativeLayout separator,
      @NonNull TextView txtBrand, @NonNull TextView txtCount) {
    this.rootView = rootView;
    this.cellBody = cellBody;
    this.separator = separator;
    this.txtBrand = txtBrand;
    this.txtCount = txtCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMainMenuExpandableListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMainMenuExpandableListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_main_menu_expandable_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMainMenuExpandableListItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Taken by cast, not lookup, so cellBody can never be the reported missing view; a root that
      // is not a LinearLayout fails here with a ClassCastException before any lookup.
      LinearLayout cellBody = (LinearLayout) rootView;

      id = R.id.separator;
      RelativeLayout separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.txtBrand;
      TextView txtBrand = ViewBindings.findChildViewById(rootView, id);
      if (txtBrand == null) {
        break missingId;
      }

      id = R.id.txtCount;
      TextView txtCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCount == null) {
        break missingId;
      }

      // The root is cast again for the root field, so rootView and cellBody hold the same
      // reference.
      return new CellMainMenuExpandableListItemBinding((LinearLayout) rootView, cellBody, separator,
          txtBrand, txtCount);
    }
    // id is first assigned at the separator lookup and every break follows an assignment, so it is
    // always set here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
