/*
 * Binds the universal_table_row layout: a LinearLayout root holding a TableRow and seven TextViews
 * for ID, date, user, description, quantity, cost per item and total. Inflating or binding an
 * existing view both go through bind. bind checks each child in a fixed order and returns a
 * binding whose final fields all point into that one tree. If a child is absent, bind throws a
 * NullPointerException that carries the child's resource name.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class UniversalTableRowBinding implements ViewBinding {
  /**
   * Same object as the public linearLayout field; bind passes the root view for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TableRow tableRow;

  @NonNull
  public final TextView txtCostPerItem;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final TextView txtID;

  @NonNull
  public final TextView txtQuantity;

  @NonNull
  public final TextView txtTotal;

  @NonNull
  public final TextView txtUser;

  /**
   * Private, so bind is the only way an instance is made and every field is non-null once it
   * exists.
   */
  private UniversalTableRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayout, @NonNull TableRow tableRow,
      @NonNull TextView txtCostPerItem, @NonNull TextView txtDate, @NonNull TextView txtDescription,
      @NonNull TextView txtID, @NonNull TextView txtQuantity, @NonNull TextView txtTotal,
      @NonNull TextView txtUser) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.tableRow = tableRow;
    this.txtCostPerItem = txtCostPerItem;
    this.txtDate = txtDate;
    this.txtDescription = txtDescription;
    this.txtID = txtID;
    this.txtQuantity = txtQuantity;
    this.txtTotal = txtTotal;
    this.txtUser = txtUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UniversalTableRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the returned root has no container layout params until a
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UniversalTableRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind always receives the row root itself; the addView below
    // attaches it when asked and needs a non-null parent for that.
    View root = inflater.inflate(R.layout.universal_table_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UniversalTableRowBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      // The root is used directly as linearLayout, so a root of another view type throws
      // ClassCastException instead of the missing-view exception.
      LinearLayout linearLayout = (LinearLayout) rootView;

      // Eight lookups follow in fixed order, tableRow first and txtUser last; a layout lacking
      // both txtDate and txtUser reports only txtDate, so restoring one absent view can surface
      // the next.
      id = R.id.tableRow;
      TableRow tableRow = ViewBindings.findChildViewById(rootView, id);
      if (tableRow == null) {
        break missingId;
      }

      id = R.id.txtCostPerItem;
      TextView txtCostPerItem = ViewBindings.findChildViewById(rootView, id);
      if (txtCostPerItem == null) {
        break missingId;
      }

      id = R.id.txtDate;
      TextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txtDescription;
      TextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txtID;
      TextView txtID = ViewBindings.findChildViewById(rootView, id);
      if (txtID == null) {
        break missingId;
      }

      id = R.id.txtQuantity;
      TextView txtQuantity = ViewBindings.findChildViewById(rootView, id);
      if (txtQuantity == null) {
        break missingId;
      }

      id = R.id.txtTotal;
      TextView txtTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtTotal == null) {
        break missingId;
      }

      id = R.id.txtUser;
      TextView txtUser = ViewBindings.findChildViewById(rootView, id);
      if (txtUser == null) {
        break missingId;
      }

      return new UniversalTableRowBinding((LinearLayout) rootView, linearLayout, tableRow,
          txtCostPerItem, txtDate, txtDescription, txtID, txtQuantity, txtTotal, txtUser);
    }
    // id holds the last ID tried, which is the one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
