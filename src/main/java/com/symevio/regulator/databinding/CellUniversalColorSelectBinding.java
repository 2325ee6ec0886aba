/*
 * Binds the cell_universal_color_select layout, a LinearLayout root holding a color frame, a table
 * row and a title, to typed fields. inflate builds the view tree and calls bind. bind finds the
 * three children in order and throws a NullPointerException naming the first ID it cannot resolve.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class CellUniversalColorSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frameColor;

  @NonNull
  public final TableRow tableRow;

  @NonNull
  public final TextView txtTitle;

  private CellUniversalColorSelectBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout frameColor, @NonNull TableRow tableRow, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.frameColor = frameColor;
    this.tableRow = tableRow;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellUniversalColorSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUniversalColorSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against the parent only for its layout parameters. The manual addView
    // that follows keeps the return value as the cell root.
    View root = inflater.inflate(R.layout.cell_universal_color_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUniversalColorSelectBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id set to the failing ID. The return is
    // reached only when frameColor, tableRow and txtTitle are all found.
    missingId: {
      id = R.id.frameColor;
      FrameLayout frameColor = ViewBindings.findChildViewById(rootView, id);
      if (frameColor == null) {
        break missingId;
      }

      id = R.id.tableRow;
      TableRow tableRow = ViewBindings.findChildViewById(rootView, id);
      if (tableRow == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new CellUniversalColorSelectBinding((LinearLayout) rootView, frameColor, tableRow,
          txtTitle);
    }
    // Turns the numeric ID into its resource name so the exception states which view the layout is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
