/*
 * Holds direct references to the card, action icon and text views of the cell_fixture_report
 * layout, so callers can reach them without repeated lookups. Both inflate overloads build the
 * layout and hand its root to bind. bind can also take a root inflated elsewhere. It looks up each
 * required child by id in a fixed order and only then calls the private constructor. If a lookup
 * finds nothing, the whole bind stops with a NullPointerException naming that id, so an instance
 * exists only when every view was found.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class CellFixtureReportBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView openActions;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtID;

  @NonNull
  public final TextView txtLocation;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtType;

  @NonNull
  public final TextView txtUser;

  /**
   * Private, so instances come only from bind, after every view has been found non-null; the
   * fields are final and set once here.
   */
  private CellFixtureReportBinding(@NonNull LinearLayout rootView, @NonNull CardView cardView,
      @NonNull ImageView openActions, @NonNull TextView status, @NonNull TextView txtDate,
      @NonNull TextView txtID, @NonNull TextView txtLocation, @NonNull TextView txtTitle,
      @NonNull TextView txtType, @NonNull TextView txtUser) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.openActions = openActions;
    this.status = status;
    this.txtDate = txtDate;
    this.txtID = txtID;
    this.txtLocation = txtLocation;
    this.txtTitle = txtTitle;
    this.txtType = txtType;
    this.txtUser = txtUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellFixtureReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because it is then used for addView.
   */
  @NonNull
  public static CellFixtureReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, and bind needs
    // that root; a given parent still supplies layout parameters for the root.
    View root = inflater.inflate(R.layout.cell_fixture_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellFixtureReportBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.openActions;
      ImageView openActions = ViewBindings.findChildViewById(rootView, id);
      if (openActions == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.txtDate;
      TextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txtID;
      TextView txtID = ViewBindings.findChildViewById(rootView, id);
      if (txtID == null) {
        break missingId;
      }

      id = R.id.txtLocation;
      TextView txtLocation = ViewBindings.findChildViewById(rootView, id);
      if (txtLocation == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txtType;
      TextView txtType = ViewBindings.findChildViewById(rootView, id);
      if (txtType == null) {
        break missingId;
      }

      id = R.id.txtUser;
      TextView txtUser = ViewBindings.findChildViewById(rootView, id);
      if (txtUser == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a LinearLayout; any other root type fails here with
      // a ClassCastException rather than the missing-view error.
      return new CellFixtureReportBinding((LinearLayout) rootView, cardView, openActions, status,
          txtDate, txtID, txtLocation, txtTitle, txtType, txtUser);
    }
    // Reached only through a break, with id holding the first missing view's id. For example, if
    // both txtDate and txtUser are absent, getResourceName gives the txtDate resource name in the
    // form package:id/txtDate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
