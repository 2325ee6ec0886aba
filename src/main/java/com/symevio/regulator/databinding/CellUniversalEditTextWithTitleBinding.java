/*
 * Maps the cell_universal_edit_text_with_title layout to an EditText and a title TextView under a
 * LinearLayout root. Callers either inflate it, optionally attaching it to a parent, or bind a
 * view they already have. bind looks up both children and throws a NullPointerException naming the
 * first ID it fails to find.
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

public final class CellUniversalEditTextWithTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editValue;

  @NonNull
  public final TextView txtTitle;

  private CellUniversalEditTextWithTitleBinding(@NonNull LinearLayout rootView,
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
  public static CellUniversalEditTextWithTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUniversalEditTextWithTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the parent only to get layout parameters. The addView below does the attaching
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.cell_universal_edit_text_with_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUniversalEditTextWithTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked before txtTitle, so if both are missing the message names editValue.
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

      // Reached only when both lookups succeeded. The root must be a LinearLayout, or this cast
      // throws ClassCastException.
      return new CellUniversalEditTextWithTitleBinding((LinearLayout) rootView, editValue, txtTitle);
    }
    // id still holds the ID that failed, so the message names that view's resource, for example
    // R.id.txtTitle's name when only the title is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
