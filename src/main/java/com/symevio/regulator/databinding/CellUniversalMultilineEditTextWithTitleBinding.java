/*
 * Holds typed references to the cell_universal_multiline_edit_text_with_title layout: an editable
 * value field and its title text under a LinearLayout root. The inflate overloads inflate that
 * layout and finish in bind, which resolves editValue then txtTitle and throws
 * NullPointerException naming the first one missing. The fields are final, so a binding points at
 * the same views for its whole lifetime.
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

public final class CellUniversalMultilineEditTextWithTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editValue;

  @NonNull
  public final TextView txtTitle;

  private CellUniversalMultilineEditTextWithTitleBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editValue, @NonNull TextView txtTitle) {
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
  public static CellUniversalMultilineEditTextWithTitleBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUniversalMultilineEditTextWithTitleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for layout params only; attachToRoot stays false so the call returns the
    // inflated root that bind needs, and addView below does the optional attach.
    View root = inflater.inflate(R.layout.cell_universal_multiline_edit_text_with_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUniversalMultilineEditTextWithTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.editValue;
      EditText editValue = ViewBindings.findChildViewById(rootView, id);
      if (editValue == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // No cast happens until both children are found, so a wrong root type surfaces as
      // ClassCastException only after the id checks pass.
      return new CellUniversalMultilineEditTextWithTitleBinding((LinearLayout) rootView, editValue,
          txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
