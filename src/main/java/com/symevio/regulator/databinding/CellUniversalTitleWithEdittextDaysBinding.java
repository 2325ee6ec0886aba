/*
 * Binds the cell_universal_title_with_edittext_days layout to an EditTextV2 and a title TextView
 * under a LinearLayout root. inflate builds the tree, and bind resolves the two children,
 * returning a binding only when both exist.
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
import com.symevio.regulator.extra.globalClasses.EditTextV2;

public final class CellUniversalTitleWithEdittextDaysBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditTextV2 editDays;

  @NonNull
  public final TextView txtTitle;

  private CellUniversalTitleWithEdittextDaysBinding(@NonNull LinearLayout rootView,
      @NonNull EditTextV2 editDays, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.editDays = editDays;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellUniversalTitleWithEdittextDaysBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUniversalTitleWithEdittextDaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attach is false, the cell root comes back rather than parent. addView then attaches
    // it when requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.cell_universal_title_with_edittext_days, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUniversalTitleWithEdittextDaysBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.editDays;
      // findChildViewById returns its result through a generic type, so if the view with this ID
      // is not an EditTextV2, the assignment throws ClassCastException rather than breaking to the
      // missing-ID path.
      EditTextV2 editDays = ViewBindings.findChildViewById(rootView, id);
      if (editDays == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new CellUniversalTitleWithEdittextDaysBinding((LinearLayout) rootView, editDays,
          txtTitle);
    }
    // Turns the missing ID into its resource name for the exception message; for example, the name
    // ends in id/txtTitle if the title was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
