/*
 * Holds typed references to five views of the activity_project_time_tracker layout plus its
 * LinearLayout root. The inflate overloads build the tree and hand it to bind. bind resolves each
 * id under the root and either returns a fully populated binding or throws a NullPointerException
 * naming the first id it could not find.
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

public final class ActivityProjectTimeTrackerBinding implements ViewBinding {
  /**
   * Set from the argument to bind cast to LinearLayout; unlike the other fields it is exposed only
   * through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llFooter;

  @NonNull
  public final TableFixHeaders table;

  @NonNull
  public final TextView txtNoTimeTracker;

  @NonNull
  public final TextView txtTotal;

  @NonNull
  public final TextView txtTotalValue;

  private ActivityProjectTimeTrackerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llFooter, @NonNull TableFixHeaders table,
      @NonNull TextView txtNoTimeTracker, @NonNull TextView txtTotal,
      @NonNull TextView txtTotalValue) {
    this.rootView = rootView;
    this.llFooter = llFooter;
    this.table = table;
    this.txtNoTimeTracker = txtNoTimeTracker;
    this.txtTotal = txtTotal;
    this.txtTotalValue = txtTotalValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProjectTimeTrackerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProjectTimeTrackerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false here and the view is added below only when attachToParent is true, which
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_project_time_tracker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProjectTimeTrackerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Lookups stop at the first null, so with both table and txtTotal missing only table's name is
    // reported.
    missingId: {
      id = R.id.llFooter;
      LinearLayout llFooter = ViewBindings.findChildViewById(rootView, id);
      if (llFooter == null) {
        break missingId;
      }

      id = R.id.table;
      TableFixHeaders table = ViewBindings.findChildViewById(rootView, id);
      if (table == null) {
        break missingId;
      }

      id = R.id.txtNoTimeTracker;
      TextView txtNoTimeTracker = ViewBindings.findChildViewById(rootView, id);
      if (txtNoTimeTracker == null) {
        break missingId;
      }

      id = R.id.txtTotal;
      TextView txtTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtTotal == null) {
        break missingId;
      }

      id = R.id.txtTotalValue;
      TextView txtTotalValue = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalValue == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all five lookups succeed, so a root of another type
      // fails here with ClassCastException instead of the missing-view error.
      return new ActivityProjectTimeTrackerBinding((LinearLayout) rootView, llFooter, table,
          txtNoTimeTracker, txtTotal, txtTotalValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
