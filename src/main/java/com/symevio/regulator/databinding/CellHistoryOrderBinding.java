/*
 * Binds seven order text views and three status text views of the cell_history_order layout to
 * final fields for direct use. inflate produces the view tree and passes its root to bind. bind
 * resolves each child in declaration order and constructs the binding only if all are present. The
 * linearLayout field is not looked up: it is the root view itself, so getRoot and linearLayout
 * return the same object. Any missing child ends bind with a NullPointerException naming the first
 * absent id.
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

public final class CellHistoryOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView OrderBy;

  @NonNull
  public final TextView OrderDate;

  @NonNull
  public final TextView OrderId;

  @NonNull
  public final TextView OrderPrice;

  @NonNull
  public final TextView OrderRecipient;

  @NonNull
  public final TextView OrderTotal;

  @NonNull
  public final TextView OrderType;

  /**
   * Refers to the same object as rootView; bind fills it by casting the root, not by a child
   * lookup.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView status1;

  @NonNull
  public final TextView status2;

  @NonNull
  public final TextView status3;

  private CellHistoryOrderBinding(@NonNull LinearLayout rootView, @NonNull TextView OrderBy,
      @NonNull TextView OrderDate, @NonNull TextView OrderId, @NonNull TextView OrderPrice,
      @NonNull TextView OrderRecipient, @NonNull TextView OrderTotal, @NonNull TextView OrderType,
      @NonNull LinearLayout linearLayout, @NonNull TextView status1, @NonNull TextView status2,
      @NonNull TextView status3) {
    this.rootView = rootView;
    this.OrderBy = OrderBy;
    this.OrderDate = OrderDate;
    this.OrderId = OrderId;
    this.OrderPrice = OrderPrice;
    this.OrderRecipient = OrderRecipient;
    this.OrderTotal = OrderTotal;
    this.OrderType = OrderType;
    this.linearLayout = linearLayout;
    this.status1 = status1;
    this.status2 = status2;
    this.status3 = status3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellHistoryOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellHistoryOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is called with false and the view is added by hand so the value passed to bind is
    // the layout root; passing true would make inflate return parent instead.
    View root = inflater.inflate(R.layout.cell_history_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellHistoryOrderBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.OrderBy;
      TextView OrderBy = ViewBindings.findChildViewById(rootView, id);
      if (OrderBy == null) {
        break missingId;
      }

      id = R.id.OrderDate;
      TextView OrderDate = ViewBindings.findChildViewById(rootView, id);
      if (OrderDate == null) {
        break missingId;
      }

      id = R.id.OrderId;
      TextView OrderId = ViewBindings.findChildViewById(rootView, id);
      if (OrderId == null) {
        break missingId;
      }

      id = R.id.OrderPrice;
      TextView OrderPrice = ViewBindings.findChildViewById(rootView, id);
      if (OrderPrice == null) {
        break missingId;
      }

      id = R.id.OrderRecipient;
      TextView OrderRecipient = ViewBindings.findChildViewById(rootView, id);
      if (OrderRecipient == null) {
        break missingId;
      }

      id = R.id.OrderTotal;
      TextView OrderTotal = ViewBindings.findChildViewById(rootView, id);
      if (OrderTotal == null) {
        break missingId;
      }

      id = R.id.OrderType;
      TextView OrderType = ViewBindings.findChildViewById(rootView, id);
      if (OrderType == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches beneath rootView and not rootView itself, so the
      // root is taken by cast. This step never takes the missing-id path; it fails only with a
      // ClassCastException if the root is another type.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.status1;
      TextView status1 = ViewBindings.findChildViewById(rootView, id);
      if (status1 == null) {
        break missingId;
      }

      id = R.id.status2;
      TextView status2 = ViewBindings.findChildViewById(rootView, id);
      if (status2 == null) {
        break missingId;
      }

      id = R.id.status3;
      TextView status3 = ViewBindings.findChildViewById(rootView, id);
      if (status3 == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as linearLayout.
      return new CellHistoryOrderBinding((LinearLayout) rootView, OrderBy, OrderDate, OrderId,
          OrderPrice, OrderRecipient, OrderTotal, OrderType, linearLayout, status1, status2,
          status3);
    }
    // id still holds the value set just before the failed lookup. If status1 is present and
    // status2 is absent, the message names status2, and status3 is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
