/*
 * Binds the table screen layout: a LinearLayout root, a TableFixHeaders table from the app's own
 * widget package, and a "nothing found" TextView. bind takes the root as the linearLayout field
 * and looks up the other two. It throws a NullPointerException naming the first absent ID, so a
 * returned binding always has all fields set.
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
import com.symevio.regulator.extra.widgetClasses.slidingTable.TableFixHeaders;

public final class ActivityTableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TableFixHeaders table;

  @NonNull
  public final TextView txtNothingFound;

  private ActivityTableBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout linearLayout,
      @NonNull TableFixHeaders table, @NonNull TextView txtNothingFound) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.table = table;
    this.txtNothingFound = txtNothingFound;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand afterwards; attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.activity_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTableBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    missingId: {
      // The root doubles as linearLayout, so it is cast rather than searched. This cast runs
      // before any lookup, so a wrong root type throws ClassCastException even when children are
      // also missing.
      LinearLayout linearLayout = (LinearLayout) rootView;

      // Only id is tracked across the block; after a break, its latest value is the view that was
      // not found.
      id = R.id.table;
      TableFixHeaders table = ViewBindings.findChildViewById(rootView, id);
      if (table == null) {
        break missingId;
      }

      id = R.id.txtNothingFound;
      TextView txtNothingFound = ViewBindings.findChildViewById(rootView, id);
      if (txtNothingFound == null) {
        break missingId;
      }

      return new ActivityTableBinding((LinearLayout) rootView, linearLayout, table,
          txtNothingFound);
    }
    // For example, a layout lacking the empty-state text gives a message ending in
    // ":id/txtNothingFound".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
