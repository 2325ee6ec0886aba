/*
 * Binds the views of the cell_universal_vertical_grid_item layout, whose root is a LinearLayout,
 * to typed fields. Callers can then reach the card, swipe layout, avatar, loading wheel, delete
 * button and text views without lookups of their own. Both inflate overloads inflate the layout
 * and hand its root to bind. A caller holding an existing view can call bind directly. bind finds
 * each of the twelve child views by id and builds the instance only when all of them are present.
 * Every public view field is final and set once, so an instance belongs to the one view tree it
 * was bound from.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.daimajia.swipe.SwipeLayout;

public final class CellUniversalVerticalGridItemBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, whose return type narrows the interface's View to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout bottomWrapper;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final SwipeLayout swipeLayout;

  @NonNull
  public final TextView txtOption1;

  @NonNull
  public final TextView txtOption2;

  @NonNull
  public final TextView txtOption3;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private so that instances come only from bind, after each argument has been checked for null.
   */
  private CellUniversalVerticalGridItemBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout bottomWrapper, @NonNull ImageView btnDelete,
      @NonNull CardView cardView, @NonNull FrameLayout frameLayout, @NonNull ImageView imgAvatar,
      @NonNull LinearLayout linearLayout, @NonNull LoadingWheel spinner,
      @NonNull SwipeLayout swipeLayout, @NonNull TextView txtOption1, @NonNull TextView txtOption2,
      @NonNull TextView txtOption3, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.bottomWrapper = bottomWrapper;
    this.btnDelete = btnDelete;
    this.cardView = cardView;
    this.frameLayout = frameLayout;
    this.imgAvatar = imgAvatar;
    this.linearLayout = linearLayout;
    this.spinner = spinner;
    this.swipeLayout = swipeLayout;
    this.txtOption1 = txtOption1;
    this.txtOption2 = txtOption2;
    this.txtOption3 = txtOption3;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, layout attributes on the root that need a container's LayoutParams are not
   * applied; use the three-argument form when the parent is known.
   */
  @NonNull
  public static CellUniversalVerticalGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUniversalVerticalGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach fixed to false so the inflater returns this layout's root rather than
    // parent, which bind needs; parent then only supplies LayoutParams, and attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.cell_universal_vertical_grid_item, parent, false);
    // parent must be non-null when attachToParent is true, otherwise addView is called on null and
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the views in a fixed order, from bottom_wrapper to txtTitle, and fails on the first
   * one that is absent. For example, if both btnDelete and txtTitle are missing, id still holds
   * R.id.btnDelete at the break, so only btnDelete is named in the exception.
   */
  @NonNull
  public static CellUniversalVerticalGridItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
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

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.spinner;
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.swipeLayout;
      SwipeLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.txtOption1;
      TextView txtOption1 = ViewBindings.findChildViewById(rootView, id);
      if (txtOption1 == null) {
        break missingId;
      }

      id = R.id.txtOption2;
      TextView txtOption2 = ViewBindings.findChildViewById(rootView, id);
      if (txtOption2 == null) {
        break missingId;
      }

      id = R.id.txtOption3;
      TextView txtOption3 = ViewBindings.findChildViewById(rootView, id);
      if (txtOption3 == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; the cast to LinearLayout is done last, so a
      // root of another type throws ClassCastException only when no child view is missing.
      return new CellUniversalVerticalGridItemBinding((LinearLayout) rootView, bottomWrapper,
          btnDelete, cardView, frameLayout, imgAvatar, linearLayout, spinner, swipeLayout,
          txtOption1, txtOption2, txtOption3, txtTitle);
    }
    // Turns the numeric id left by the break into its resource name, in package:type/entry form,
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
