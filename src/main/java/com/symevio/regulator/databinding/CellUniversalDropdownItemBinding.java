/*
 * Wraps the cell_universal_dropdown_item layout, whose whole content is a single TextView root, so
 * no child lookups are needed. bind checks only that a view was given and casts it to TextView.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.symevio.regulator.R;

public final class CellUniversalDropdownItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private CellUniversalDropdownItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CellUniversalDropdownItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUniversalDropdownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout parameters. The manual addView after it requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.cell_universal_dropdown_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUniversalDropdownItemBinding bind(@NonNull View rootView) {
    // The only failure check here: a null view is rejected with a NullPointerException whose
    // message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException at this cast.
    return new CellUniversalDropdownItemBinding((TextView) rootView);
  }
}
