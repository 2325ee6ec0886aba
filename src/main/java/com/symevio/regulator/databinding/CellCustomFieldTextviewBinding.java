/*
 * Binds the cell_custom_field_textview layout, a LinearLayout root with two required TextViews,
 * txtText and txtTitle. The inflate overloads inflate without attaching, add the root to a parent
 * on request, and call bind. bind looks up txtText and then txtTitle, and throws
 * NullPointerException naming the first one missing.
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

public final class CellCustomFieldTextviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtText;

  @NonNull
  public final TextView txtTitle;

  private CellCustomFieldTextviewBinding(@NonNull LinearLayout rootView, @NonNull TextView txtText,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.txtText = txtText;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCustomFieldTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root comes back detached, and the caller adds it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCustomFieldTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the layout root that bind searches; attaching would
    // return parent.
    View root = inflater.inflate(R.layout.cell_custom_field_textview, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or NullPointerException is
      // thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCustomFieldTextviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // If both TextViews are missing, id is left at R.id.txtText, because it is checked first.
      id = R.id.txtText;
      TextView txtText = ViewBindings.findChildViewById(rootView, id);
      if (txtText == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // A non-LinearLayout root throws ClassCastException here, after both lookups succeeded.
      return new CellCustomFieldTextviewBinding((LinearLayout) rootView, txtText, txtTitle);
    }
    // For example, "com.symevio.regulator:id/txtTitle" when txtText exists but txtTitle does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
