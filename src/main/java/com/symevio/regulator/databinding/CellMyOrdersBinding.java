/*
 * Binds the cell_my_orders layout, which differs from the other cells in this package in having a
 * FrameLayout root, so getRoot() is typed FrameLayout. Its five children, an ImageView, a
 * LinearLayout, a ListView and two TextViews, are all found by id in bind, which both inflate
 * overloads call after inflating the layout. A binding exists only once all five have been found.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class CellMyOrdersBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgDate;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Only the reference is held; bind sets no adapter on this ListView.
   */
  @NonNull
  public final ListView lvItems;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtName;

  private CellMyOrdersBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgDate,
      @NonNull LinearLayout linearLayout, @NonNull ListView lvItems, @NonNull TextView txtDate,
      @NonNull TextView txtName) {
    this.rootView = rootView;
    this.imgDate = imgDate;
    this.linearLayout = linearLayout;
    this.lvItems = lvItems;
    this.txtDate = txtDate;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMyOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMyOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach false, so the root returned is the layout's FrameLayout itself;
    // when attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.cell_my_orders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMyOrdersBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // Every child here is found by id, with none taken from the root, so the first break can come
    // as early as R.id.imgDate.
    missingId: {
      id = R.id.imgDate;
      ImageView imgDate = ViewBindings.findChildViewById(rootView, id);
      if (imgDate == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.lvItems;
      ListView lvItems = ViewBindings.findChildViewById(rootView, id);
      if (lvItems == null) {
        break missingId;
      }

      id = R.id.txtDate;
      TextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      // The FrameLayout cast fails with ClassCastException if the layout's root element is of
      // another type.
      return new CellMyOrdersBinding((FrameLayout) rootView, imgDate, linearLayout, lvItems, txtDate,
          txtName);
    }
    // Reached only after a break, with id set to the first child, in lookup order, that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
