/*
 * Exposes the views of the cell_history_order_group layout: group text views, a progress bar, an
 * action icon, a delete button, a FrameLayout bottom_wrapper and a SwipeLayout. inflate creates
 * the tree and passes its root to bind. bind looks up ten children by id in order and takes
 * linearLayout from the root itself before running the private constructor. Any child that is not
 * found ends bind with a NullPointerException naming that id, so a returned binding has every
 * field set.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.daimajia.swipe.SwipeLayout;

public final class CellHistoryOrderGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView GroupPrice;

  @NonNull
  public final TextView GroupStep;

  @NonNull
  public final TextView GroupTitle;

  @NonNull
  public final FrameLayout bottomWrapper;

  @NonNull
  public final ImageView btnDelete;

  /**
   * Typed as plain View, so any view class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View controlsLine;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ImageView openActions;

  @NonNull
  public final LinearLayout orderGroup;

  @NonNull
  public final ProgressBar statusBar;

  /**
   * The lookup result is assigned to the imported swipe library's SwipeLayout type, so a different
   * view class under this id fails with a ClassCastException.
   */
  @NonNull
  public final SwipeLayout swipeLayout;

  private CellHistoryOrderGroupBinding(@NonNull LinearLayout rootView,
      @NonNull TextView GroupPrice, @NonNull TextView GroupStep, @NonNull TextView GroupTitle,
      @NonNull FrameLayout bottomWrapper, @NonNull ImageView btnDelete,
      @NonNull View controlsLine, @NonNull LinearLayout linearLayout,
      @NonNull ImageView openActions, @NonNull LinearLayout orderGroup,
      @NonNull ProgressBar statusBar, @NonNull SwipeLayout swipeLayout) {
    this.rootView = rootView;
    this.GroupPrice = GroupPrice;
    this.GroupStep = GroupStep;
    this.GroupTitle = GroupTitle;
    this.bottomWrapper = bottomWrapper;
    this.btnDelete = btnDelete;
    this.controlsLine = controlsLine;
    this.linearLayout = linearLayout;
    this.openActions = openActions;
    this.orderGroup = orderGroup;
    this.statusBar = statusBar;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellHistoryOrderGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellHistoryOrderGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_history_order_group, parent, false);
    // A null parent with attachToParent true throws on addView, so callers that attach must pass a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellHistoryOrderGroupBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.GroupPrice;
      TextView GroupPrice = ViewBindings.findChildViewById(rootView, id);
      if (GroupPrice == null) {
        break missingId;
      }

      id = R.id.GroupStep;
      TextView GroupStep = ViewBindings.findChildViewById(rootView, id);
      if (GroupStep == null) {
        break missingId;
      }

      id = R.id.GroupTitle;
      TextView GroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (GroupTitle == null) {
        break missingId;
      }

      // The resource id is bottom_wrapper while the field is bottomWrapper; an error message would
      // show the resource form.
      id = R.id.bottom_wrapper;
      FrameLayout bottomWrapper = ViewBindings.findChildViewById(rootView, id);
      if (bottomWrapper == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.controlsLine;
      View controlsLine = ViewBindings.findChildViewById(rootView, id);
      if (controlsLine == null) {
        break missingId;
      }

      // Not a lookup: linearLayout is the root itself, so it never reaches the failure path and is
      // identical to getRoot().
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.openActions;
      ImageView openActions = ViewBindings.findChildViewById(rootView, id);
      if (openActions == null) {
        break missingId;
      }

      id = R.id.orderGroup;
      // A LinearLayout found beneath the root, distinct from the linearLayout field.
      LinearLayout orderGroup = ViewBindings.findChildViewById(rootView, id);
      if (orderGroup == null) {
        break missingId;
      }

      id = R.id.statusBar;
      ProgressBar statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.swipeLayout;
      SwipeLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      return new CellHistoryOrderGroupBinding((LinearLayout) rootView, GroupPrice, GroupStep,
          GroupTitle, bottomWrapper, btnDelete, controlsLine, linearLayout, openActions,
          orderGroup, statusBar, swipeLayout);
    }
    // With GroupStep missing, the lookups stop after GroupPrice and the message names the
    // GroupStep resource; later views such as swipeLayout are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
