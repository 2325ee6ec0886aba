/*
 * Gives typed access to the cell_universal_dropdown layout: a LinearLayout root containing a row
 * with an icon and a text label. Both inflate methods end in bind. bind resolves imgDropdown,
 * rowDropdown and txtDropdown in that order, and takes the root as linearLayout. The first ID it
 * cannot resolve is reported in a NullPointerException.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class CellUniversalDropdownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgDropdown;

  /**
   * Holds the root LinearLayout itself, the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout linearLayout;

  /**
   * A child LinearLayout found by ID, separate from the root held in linearLayout.
   */
  @NonNull
  public final LinearLayout rowDropdown;

  @NonNull
  public final TextView txtDropdown;

  private CellUniversalDropdownBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgDropdown, @NonNull LinearLayout linearLayout,
      @NonNull LinearLayout rowDropdown, @NonNull TextView txtDropdown) {
    this.rootView = rootView;
    this.imgDropdown = imgDropdown;
    this.linearLayout = linearLayout;
    this.rowDropdown = rowDropdown;
    this.txtDropdown = txtDropdown;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellUniversalDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUniversalDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout parameters. Adding to it happens in the
    // next step, so the cell root is what gets bound and returned.
    View root = inflater.inflate(R.layout.cell_universal_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUniversalDropdownBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imgDropdown;
      ImageView imgDropdown = ViewBindings.findChildViewById(rootView, id);
      if (imgDropdown == null) {
        break missingId;
      }

      // Uses the root directly, so this step cannot fail on a missing ID, only on a root that is
      // not a LinearLayout.
      LinearLayout linearLayout = (LinearLayout) rootView;

      // Looked up after imgDropdown. A layout lacking both reports imgDropdown, since the earlier
      // failure breaks out first.
      id = R.id.rowDropdown;
      LinearLayout rowDropdown = ViewBindings.findChildViewById(rootView, id);
      if (rowDropdown == null) {
        break missingId;
      }

      id = R.id.txtDropdown;
      TextView txtDropdown = ViewBindings.findChildViewById(rootView, id);
      if (txtDropdown == null) {
        break missingId;
      }

      return new CellUniversalDropdownBinding((LinearLayout) rootView, imgDropdown, linearLayout,
          rowDropdown, txtDropdown);
    }
    // Reached only through a break, with id naming the dropdown child that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
