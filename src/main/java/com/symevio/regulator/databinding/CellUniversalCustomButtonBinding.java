/*
 * Holds typed references for the cell_universal_custom_button layout: a LinearLayout root
 * containing one button. bind looks up the button by ID and reuses the root as linearLayout. It
 * throws a NullPointerException with the resource name if the button cannot be found.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class CellUniversalCustomButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btn;

  /**
   * The same object as the root returned by getRoot, not a separate child layout.
   */
  @NonNull
  public final LinearLayout linearLayout;

  private CellUniversalCustomButtonBinding(@NonNull LinearLayout rootView, @NonNull Button btn,
      @NonNull LinearLayout linearLayout) {
    this.rootView = rootView;
    this.btn = btn;
    this.linearLayout = linearLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellUniversalCustomButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUniversalCustomButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters, while attaching waits for the explicit addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.cell_universal_custom_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUniversalCustomButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn;
      Button btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      // Taken from the root by a cast with no ID lookup. A non-LinearLayout root throws
      // ClassCastException.
      LinearLayout linearLayout = (LinearLayout) rootView;

      return new CellUniversalCustomButtonBinding((LinearLayout) rootView, btn, linearLayout);
    }
    // Only a missing btn can lead here, since it is the sole lookup in the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
