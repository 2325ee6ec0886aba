/*
 * Gives typed access to the notifications screen's views, among them an EditTextV2 and a
 * LoadMoreListView that are matched by id like the platform widgets. inflate builds
 * R.layout.activity_notifications and hands the root to bind. bind looks up each id in a fixed
 * order and throws a NullPointerException naming the first one it cannot find. The root must be a
 * LinearLayout and is also exposed as the linearLayout field.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.globalClasses.EditTextV2;
import com.symevio.regulator.extra.widgetClasses.LoadMoreListView;

/**
 * Built only through bind, since the constructor is private. All fields are final and refer to
 * views inside the one root that was bound.
 */
public final class ActivityNotificationsBinding implements ViewBinding {
  /**
   * Same view as linearLayout; returned by getRoot().
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnSearch;

  @NonNull
  public final FrameLayout contentArea;

  @NonNull
  public final EditTextV2 editSearch;

  @NonNull
  public final LinearLayout filterRow;

  @NonNull
  public final LinearLayout linearContent;

  /**
   * Not found by id: bind assigns the root itself, cast to LinearLayout.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LoadMoreListView lvNotifications;

  @NonNull
  public final LinearLayout rowSearch;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView txtCategory;

  @NonNull
  public final TextView txtDate;

  /**
   * The view under this id must be a FrameLayout or a subclass of it. bind's assignment casts it,
   * and any other type throws ClassCastException.
   */
  @NonNull
  public final FrameLayout txtNoNotifications;

  @NonNull
  public final TextView txtStatus;

  /**
   * Stores the views that bind has already checked, in the same order as the fields.
   */
  private ActivityNotificationsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnSearch, @NonNull FrameLayout contentArea,
      @NonNull EditTextV2 editSearch, @NonNull LinearLayout filterRow,
      @NonNull LinearLayout linearContent, @NonNull LinearLayout linearLayout,
      @NonNull LoadMoreListView lvNotifications, @NonNull LinearLayout rowSearch,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView textView,
      @NonNull TextView txtCategory, @NonNull TextView txtDate,
      @NonNull FrameLayout txtNoNotifications, @NonNull TextView txtStatus) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.contentArea = contentArea;
    this.editSearch = editSearch;
    this.filterRow = filterRow;
    this.linearContent = linearContent;
    this.linearLayout = linearLayout;
    this.lvNotifications = lvNotifications;
    this.rowSearch = rowSearch;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textView = textView;
    this.txtCategory = txtCategory;
    this.txtDate = txtDate;
    this.txtNoNotifications = txtNoNotifications;
    this.txtStatus = txtStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent-derived layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that the return value is the layout root; attaching to parent instead would
    // make inflate return the parent. Supplying the parent still gives the root matching layout
    // params.
    View root = inflater.inflate(R.layout.activity_notifications, parent, false);
    // A true attachToParent requires a non-null parent; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so a missing id throws while the root is already in parent.
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Ids are checked in this order. For example, if both btnSearch and txtStatus are absent,
      // the message names btnSearch.
      id = R.id.btnSearch;
      ImageView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.contentArea;
      FrameLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      id = R.id.editSearch;
      // Unless the view under this id is an EditTextV2, the assignment throws ClassCastException
      // instead of the missing-view message.
      EditTextV2 editSearch = ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      id = R.id.filterRow;
      LinearLayout filterRow = ViewBindings.findChildViewById(rootView, id);
      if (filterRow == null) {
        break missingId;
      }

      id = R.id.linearContent;
      LinearLayout linearContent = ViewBindings.findChildViewById(rootView, id);
      if (linearContent == null) {
        break missingId;
      }

      // Casts the root itself. A root that is not a LinearLayout throws ClassCastException, but
      // only after the five lookups above pass.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.lvNotifications;
      // Same type rule as editSearch: the found view must be a LoadMoreListView.
      LoadMoreListView lvNotifications = ViewBindings.findChildViewById(rootView, id);
      if (lvNotifications == null) {
        break missingId;
      }

      id = R.id.rowSearch;
      LinearLayout rowSearch = ViewBindings.findChildViewById(rootView, id);
      if (rowSearch == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.txtCategory;
      TextView txtCategory = ViewBindings.findChildViewById(rootView, id);
      if (txtCategory == null) {
        break missingId;
      }

      id = R.id.txtDate;
      TextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txtNoNotifications;
      FrameLayout txtNoNotifications = ViewBindings.findChildViewById(rootView, id);
      if (txtNoNotifications == null) {
        break missingId;
      }

      id = R.id.txtStatus;
      TextView txtStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtStatus == null) {
        break missingId;
      }

      // The root is cast a second time here, so rootView and linearLayout refer to one object.
      return new ActivityNotificationsBinding((LinearLayout) rootView, btnSearch, contentArea,
          editSearch, filterRow, linearContent, linearLayout, lvNotifications, rowSearch,
          swipeRefreshLayout, textView, txtCategory, txtDate, txtNoNotifications, txtStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing means bind never returns a partly filled binding; only the first absent id is
    // reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
