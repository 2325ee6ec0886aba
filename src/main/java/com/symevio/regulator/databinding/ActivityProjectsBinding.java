/*
 * Binds the activity_projects layout: eleven public view fields plus the root, filled by bind from
 * an inflated or existing tree. Ten fields come from id lookups under the root, while linearLayout
 * is the root itself, cast rather than looked up. inflate delegates to bind after optionally
 * attaching the root to a parent. bind either returns a binding with no null field or throws a
 * NullPointerException carrying the resource name of the first missing id.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadMoreListView;

public final class ActivityProjectsBinding implements ViewBinding {
  /**
   * Same object as linearLayout; both come from the single view passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentArea;

  @NonNull
  public final LinearLayout filterRow;

  /**
   * Aliases the root rather than a child found by id, so it always equals getRoot().
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LoadMoreListView lvProjects;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView txtCategory;

  @NonNull
  public final TextView txtDueBy;

  /**
   * Declared as FrameLayout. The view carrying this id must be one, since the lookup result is
   * assigned to this type in bind and a mismatch throws ClassCastException.
   */
  @NonNull
  public final FrameLayout txtNoProjects;

  @NonNull
  public final TextView txtSearch;

  @NonNull
  public final TextView txtSearchBy;

  @NonNull
  public final TextView txtSortBy;

  /**
   * Only bind calls this, after every looked-up argument has passed its null check.
   */
  private ActivityProjectsBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout contentArea,
      @NonNull LinearLayout filterRow, @NonNull LinearLayout linearLayout,
      @NonNull LoadMoreListView lvProjects, @NonNull TextView textView4,
      @NonNull TextView txtCategory, @NonNull TextView txtDueBy,
      @NonNull FrameLayout txtNoProjects, @NonNull TextView txtSearch,
      @NonNull TextView txtSearchBy, @NonNull TextView txtSortBy) {
    this.rootView = rootView;
    this.contentArea = contentArea;
    this.filterRow = filterRow;
    this.linearLayout = linearLayout;
    this.lvProjects = lvProjects;
    this.textView4 = textView4;
    this.txtCategory = txtCategory;
    this.txtDueBy = txtDueBy;
    this.txtNoProjects = txtNoProjects;
    this.txtSearch = txtSearch;
    this.txtSearchBy = txtSearchBy;
    this.txtSortBy = txtSortBy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProjectsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProjectsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here. Attachment, if requested,
    // happens in the next step and needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_projects, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProjectsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Any break exits to the code after the block with id set to the view that was null.
    missingId: {
      id = R.id.contentArea;
      FrameLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      id = R.id.filterRow;
      LinearLayout filterRow = ViewBindings.findChildViewById(rootView, id);
      if (filterRow == null) {
        break missingId;
      }

      // Taken from the root by cast, so a root that is not a LinearLayout fails with
      // ClassCastException once the two lookups above have passed.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.lvProjects;
      LoadMoreListView lvProjects = ViewBindings.findChildViewById(rootView, id);
      if (lvProjects == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.txtCategory;
      TextView txtCategory = ViewBindings.findChildViewById(rootView, id);
      if (txtCategory == null) {
        break missingId;
      }

      id = R.id.txtDueBy;
      TextView txtDueBy = ViewBindings.findChildViewById(rootView, id);
      if (txtDueBy == null) {
        break missingId;
      }

      id = R.id.txtNoProjects;
      FrameLayout txtNoProjects = ViewBindings.findChildViewById(rootView, id);
      if (txtNoProjects == null) {
        break missingId;
      }

      id = R.id.txtSearch;
      TextView txtSearch = ViewBindings.findChildViewById(rootView, id);
      if (txtSearch == null) {
        break missingId;
      }

      id = R.id.txtSearchBy;
      TextView txtSearchBy = ViewBindings.findChildViewById(rootView, id);
      if (txtSearchBy == null) {
        break missingId;
      }

      id = R.id.txtSortBy;
      TextView txtSortBy = ViewBindings.findChildViewById(rootView, id);
      if (txtSortBy == null) {
        break missingId;
      }

      return new ActivityProjectsBinding((LinearLayout) rootView, contentArea, filterRow,
          linearLayout, lvProjects, textView4, txtCategory, txtDueBy, txtNoProjects, txtSearch,
          txtSearchBy, txtSortBy);
    }
    // Example: a tree lacking only txtDueBy passes the five lookups before it, breaks there, and
    // reports the resource name of R.id.txtDueBy.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
