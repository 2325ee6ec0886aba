/*
 * Binds the cell_project_time_tracker layout, whose root is a SwipeLayout holding edit and delete
 * buttons, a color frame, a row, and date, description, timeline and user texts. inflate creates
 * the tree and passes it to bind, which searches nine children by id beneath the root and builds
 * one instance. The swipeLayout field is the root itself, so it and getRoot, typed as SwipeLayout,
 * return the same view.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.daimajia.swipe.SwipeLayout;

public final class CellProjectTimeTrackerBinding implements ViewBinding {
  /**
   * The root is a SwipeLayout, not a LinearLayout, which is why getRoot declares that narrower
   * type.
   */
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final ImageView btnEdit;

  @NonNull
  public final FrameLayout frameColor;

  @NonNull
  public final RelativeLayout row;

  @NonNull
  public final FrameLayout swipeFrame;

  /**
   * Holds the root view again, set in bind by casting rather than by a lookup.
   */
  @NonNull
  public final SwipeLayout swipeLayout;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final TextView txtTimeline;

  @NonNull
  public final TextView txtUser;

  private CellProjectTimeTrackerBinding(@NonNull SwipeLayout rootView, @NonNull ImageView btnDelete,
      @NonNull ImageView btnEdit, @NonNull FrameLayout frameColor, @NonNull RelativeLayout row,
      @NonNull FrameLayout swipeFrame, @NonNull SwipeLayout swipeLayout, @NonNull TextView txtDate,
      @NonNull TextView txtDescription, @NonNull TextView txtTimeline, @NonNull TextView txtUser) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnEdit = btnEdit;
    this.frameColor = frameColor;
    this.row = row;
    this.swipeFrame = swipeFrame;
    this.swipeLayout = swipeLayout;
    this.txtDate = txtDate;
    this.txtDescription = txtDescription;
    this.txtTimeline = txtTimeline;
    this.txtUser = txtUser;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellProjectTimeTrackerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellProjectTimeTrackerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters to the inflater but no attachment; the addView below is
    // the only attach and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.cell_project_time_tracker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellProjectTimeTrackerBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // id is set before each search so a miss leaves it naming that child; if btnDelete and
      // btnEdit exist but frameColor does not, the message names frameColor.
      id = R.id.btnDelete;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      ImageView btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.frameColor;
      FrameLayout frameColor = ViewBindings.findChildViewById(rootView, id);
      if (frameColor == null) {
        break missingId;
      }

      id = R.id.row;
      RelativeLayout row = ViewBindings.findChildViewById(rootView, id);
      if (row == null) {
        break missingId;
      }

      id = R.id.swipeFrame;
      FrameLayout swipeFrame = ViewBindings.findChildViewById(rootView, id);
      if (swipeFrame == null) {
        break missingId;
      }

      // Taken from the root because the lookups search only beneath it; a root of another type
      // throws ClassCastException here, after five lookups and before the four text lookups.
      SwipeLayout swipeLayout = (SwipeLayout) rootView;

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

      id = R.id.txtTimeline;
      TextView txtTimeline = ViewBindings.findChildViewById(rootView, id);
      if (txtTimeline == null) {
        break missingId;
      }

      id = R.id.txtUser;
      TextView txtUser = ViewBindings.findChildViewById(rootView, id);
      if (txtUser == null) {
        break missingId;
      }

      // rootView and swipeLayout are the same object passed twice.
      return new CellProjectTimeTrackerBinding((SwipeLayout) rootView, btnDelete, btnEdit,
          frameColor, row, swipeFrame, swipeLayout, txtDate, txtDescription, txtTimeline, txtUser);
    }
    // Reached only through a break; getResourceName gives the package:type/name form of the
    // missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
