/*
 * Binds the cell_custom_field_listview_with_filter layout, rooted in a LinearLayout, and exposes
 * eight child views plus the root again as llLayout: a Button, a FrameLayout, an inner
 * LinearLayout, a ListViewV2, a LoadingWheel and three TextViews. Callers go through inflate,
 * which inflates unattached, optionally adds the root to a parent and calls bind, or they call
 * bind directly on an inflated root. bind checks the children in a fixed order and stops at the
 * first one missing, throwing NullPointerException with that view's resource name. Only when all
 * eight are present is the binding built, and each field is set once by the private constructor.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.globalClasses.ListViewV2;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

public final class CellCustomFieldListviewWithFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLoadMore;

  @NonNull
  public final FrameLayout frameWidget;

  /**
   * A child LinearLayout found by id, distinct from llLayout, which is the root.
   */
  @NonNull
  public final LinearLayout linearList;

  @NonNull
  public final ListViewV2 listView;

  @NonNull
  public final LinearLayout llLayout;

  /**
   * Typed as LoadingWheel, so a view of another class under the spinner id makes the assignment in
   * bind throw ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final TextView txtNoOrders;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtValue;

  /**
   * Private; bind is its only caller, after every lookup has passed.
   */
  private CellCustomFieldListviewWithFilterBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnLoadMore, @NonNull FrameLayout frameWidget,
      @NonNull LinearLayout linearList, @NonNull ListViewV2 listView,
      @NonNull LinearLayout llLayout, @NonNull LoadingWheel spinner,
      @NonNull TextView txtNoOrders, @NonNull TextView txtTitle,
      @NonNull TextView txtValue) {
    this.rootView = rootView;
    this.btnLoadMore = btnLoadMore;
    this.frameWidget = frameWidget;
    this.linearList = linearList;
    this.listView = listView;
    this.llLayout = llLayout;
    this.spinner = spinner;
    this.txtNoOrders = txtNoOrders;
    this.txtTitle = txtTitle;
    this.txtValue = txtValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCustomFieldListviewWithFilterBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent the root is returned detached, and the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCustomFieldListviewWithFilterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // False here keeps the return value the layout root; letting the inflater attach would return
    // parent, and bind would search the parent instead.
    View root = inflater.inflate(R.layout.cell_custom_field_listview_with_filter, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, or NullPointerException is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCustomFieldListviewWithFilterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // If frameWidget and spinner are both absent, the break happens with id equal to
      // R.id.frameWidget, so only that name appears in the message.
      id = R.id.btnLoadMore;
      Button btnLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (btnLoadMore == null) {
        break missingId;
      }

      id = R.id.frameWidget;
      FrameLayout frameWidget = ViewBindings.findChildViewById(rootView, id);
      if (frameWidget == null) {
        break missingId;
      }

      id = R.id.linearList;
      LinearLayout linearList = ViewBindings.findChildViewById(rootView, id);
      if (linearList == null) {
        break missingId;
      }

      id = R.id.listView;
      ListViewV2 listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // Not a lookup: the root itself serves as llLayout, so a root that is not a LinearLayout
      // throws ClassCastException here, after the first four children were found.
      LinearLayout llLayout = (LinearLayout) rootView;

      id = R.id.spinner;
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.txtNoOrders;
      TextView txtNoOrders = ViewBindings.findChildViewById(rootView, id);
      if (txtNoOrders == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txtValue;
      TextView txtValue = ViewBindings.findChildViewById(rootView, id);
      if (txtValue == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned a view.
      return new CellCustomFieldListviewWithFilterBinding((LinearLayout) rootView, btnLoadMore,
          frameWidget, linearList, listView, llLayout, spinner, txtNoOrders, txtTitle, txtValue);
    }
    // For example, "com.symevio.regulator:id/txtNoOrders" when that child alone is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
