/*
 * Holds typed references to the cell_universal_search_result layout, a LinearLayout root with one
 * title text. The inflate overloads inflate that layout and delegate to bind, which needs only
 * txtTitle to be found; linearLayout is the root itself, so it and rootView name one object.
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

public final class CellUniversalSearchResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView txtTitle;

  private CellUniversalSearchResultBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayout, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellUniversalSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUniversalSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_universal_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUniversalSearchResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken from the root by cast, not by id, so a root of another type throws
      // ClassCastException before txtTitle is searched.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      // findChildViewById returns null when no descendant has the id, and the break reports
      // txtTitle as missing.
      if (txtTitle == null) {
        break missingId;
      }

      return new CellUniversalSearchResultBinding((LinearLayout) rootView, linearLayout, txtTitle);
    }
    // Only reachable through the break above, so id is R.id.txtTitle here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
