/*
 * Binds the cell_discussions_n_level layout, whose root is a SwipeLayout rather than a
 * LinearLayout. inflate loads the layout and passes the root to bind, which finds nine required
 * children by ID. bind also reuses the root itself as the swipeLayout field, so that field and
 * getRoot() return the same object. If any lookup misses, binding stops with an exception naming
 * the first absent ID.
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
import com.symevio.regulator.extra.widgetClasses.BadgeView;
import com.daimajia.swipe.SwipeLayout;

public final class CellDiscussionsNLevelBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to SwipeLayout, so a root of any other type
   * throws ClassCastException.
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
  public final FrameLayout frameIndicator;

  @NonNull
  public final ImageView imgIndicator;

  @NonNull
  public final RelativeLayout row;

  @NonNull
  public final FrameLayout swipeFrame;

  /**
   * Not a separate child: it refers to the same object as rootView.
   */
  @NonNull
  public final SwipeLayout swipeLayout;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final BadgeView txtUnread;

  /**
   * Private so that only bind can build instances, after its lookups have passed.
   */
  private CellDiscussionsNLevelBinding(@NonNull SwipeLayout rootView, @NonNull ImageView btnDelete,
      @NonNull ImageView btnEdit, @NonNull FrameLayout frameColor,
      @NonNull FrameLayout frameIndicator, @NonNull ImageView imgIndicator,
      @NonNull RelativeLayout row, @NonNull FrameLayout swipeFrame,
      @NonNull SwipeLayout swipeLayout, @NonNull TextView txtTitle, @NonNull BadgeView txtUnread) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnEdit = btnEdit;
    this.frameColor = frameColor;
    this.frameIndicator = frameIndicator;
    this.imgIndicator = imgIndicator;
    this.row = row;
    this.swipeFrame = swipeFrame;
    this.swipeLayout = swipeLayout;
    this.txtTitle = txtTitle;
    this.txtUnread = txtUnread;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellDiscussionsNLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellDiscussionsNLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the inflated root for bind. The parent only
    // provides layout params, and attaching, if requested, is done manually below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.cell_discussions_n_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellDiscussionsNLevelBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this labeled block and skips the return, leaving id at the first
    // failing ID; the lookups run in the order below.
    missingId: {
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

      id = R.id.frameIndicator;
      FrameLayout frameIndicator = ViewBindings.findChildViewById(rootView, id);
      if (frameIndicator == null) {
        break missingId;
      }

      id = R.id.imgIndicator;
      ImageView imgIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imgIndicator == null) {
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

      // The root is the SwipeLayout itself, and findChildViewById only searches below the root, so
      // it is taken by cast instead of by lookup and cannot be reported as missing.
      SwipeLayout swipeLayout = (SwipeLayout) rootView;

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txtUnread;
      BadgeView txtUnread = ViewBindings.findChildViewById(rootView, id);
      if (txtUnread == null) {
        break missingId;
      }

      // Reached only when all nine child lookups succeeded.
      return new CellDiscussionsNLevelBinding((SwipeLayout) rootView, btnDelete, btnEdit,
          frameColor, frameIndicator, imgIndicator, row, swipeFrame, swipeLayout, txtTitle,
          txtUnread);
    }
    // Converts the failing ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
