/*
 * Binds the cell_universal_field_datetime layout to final typed fields; its LinearLayout root
 * holds a nested LinearLayout and three TextViews. The inflate overloads produce the root view,
 * and bind resolves the four children in a fixed order, throwing for the first one absent. Callers
 * therefore get either a complete holder or an exception.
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

public final class CellUniversalFieldDatetimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearLayoutt;

  @NonNull
  public final TextView txtCaption;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtValue;

  private CellUniversalFieldDatetimeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayoutt, @NonNull TextView txtCaption, @NonNull TextView txtTitle,
      @NonNull TextView txtValue) {
    this.rootView = rootView;
    this.linearLayoutt = linearLayoutt;
    this.txtCaption = txtCaption;
    this.txtTitle = txtTitle;
    this.txtValue = txtValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellUniversalFieldDatetimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUniversalFieldDatetimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout params here; attaching happens in the next
    // step so that the inflated root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.cell_universal_field_datetime, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUniversalFieldDatetimeBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The lookup uses the id linearLayoutt exactly as spelled; a layout whose id is spelled
      // differently fails at this first check.
      id = R.id.linearLayoutt;
      LinearLayout linearLayoutt = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutt == null) {
        break missingId;
      }

      id = R.id.txtCaption;
      TextView txtCaption = ViewBindings.findChildViewById(rootView, id);
      if (txtCaption == null) {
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

      // Unlike the children, the root is not looked up by id but cast, so a root that is not a
      // LinearLayout throws ClassCastException.
      return new CellUniversalFieldDatetimeBinding((LinearLayout) rootView, linearLayoutt,
          txtCaption, txtTitle, txtValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
