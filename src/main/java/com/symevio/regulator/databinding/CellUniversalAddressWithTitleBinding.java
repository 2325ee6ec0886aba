/*
 * Binds the two TextViews of the cell_universal_address_with_title layout, whose root is a
 * LinearLayout. inflate calls bind, which throws if either view is missing.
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

public final class CellUniversalAddressWithTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView editValue;

  @NonNull
  public final TextView txtTitle;

  private CellUniversalAddressWithTitleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView editValue, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.editValue = editValue;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellUniversalAddressWithTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUniversalAddressWithTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here and done below by hand, so bind gets the layout root; a
    // non-null parent only supplies layout params.
    View root = inflater.inflate(R.layout.cell_universal_address_with_title, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUniversalAddressWithTitleBinding bind(@NonNull View rootView) {
    int id;
    // The first missing view breaks out, so txtTitle is not looked up when editValue is absent.
    missingId: {
      id = R.id.editValue;
      // Typed as TextView despite its name, so the layout view may be any TextView subclass.
      TextView editValue = ViewBindings.findChildViewById(rootView, id);
      if (editValue == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a LinearLayout.
      return new CellUniversalAddressWithTitleBinding((LinearLayout) rootView, editValue, txtTitle);
    }
    // Reached only through a break; the stored id is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
