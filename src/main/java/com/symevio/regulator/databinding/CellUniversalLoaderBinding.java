/*
 * Holds typed references to the cell_universal_loader layout, a LinearLayout root with one
 * LoadingWheel child. The inflate overloads inflate that layout and delegate to bind, which must
 * find the spinner id or throw NullPointerException naming it.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

public final class CellUniversalLoaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LoadingWheel spinner;

  private CellUniversalLoaderBinding(@NonNull LinearLayout rootView,
      @NonNull LoadingWheel spinner) {
    this.rootView = rootView;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellUniversalLoaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUniversalLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_universal_loader, parent, false);
    // The view is added only after inflating, so the returned binding wraps the inflated root
    // rather than the parent; a null parent with attachToParent true fails in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUniversalLoaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.spinner;
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // The cast checks only the root type; the spinner is not started or changed here.
      return new CellUniversalLoaderBinding((LinearLayout) rootView, spinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
