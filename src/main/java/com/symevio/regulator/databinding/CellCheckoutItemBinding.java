/*
 * Binds the cell_checkout_item layout, which holds a SwipeLayout, a bottom wrapper frame with a
 * delete image, quantity arrow images, a LoadingWheel and text views for title, SKU, prices and
 * quantities. Callers get a binding by inflating the layout or by binding an existing tree. bind
 * resolves each child by id in a fixed order and throws a NullPointerException naming the first
 * one absent. The linearLayout field is the root itself, so it and getRoot return the same view,
 * and every field is final.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.daimajia.swipe.SwipeLayout;

public final class CellCheckoutItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from R.id.bottom_wrapper, whose spelling differs from the field name, so renaming that
   * id in the layout means changing the lookup in bind, not this field.
   */
  @NonNull
  public final FrameLayout bottomWrapper;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView imgArrowDecreaseQuantity;

  @NonNull
  public final ImageView imgArrowIncreaseQuantity;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final LinearLayout itemRow;

  /**
   * The root itself; bind searches for no id to fill it.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ImageView openActions;

  /**
   * Typed as the app's LoadingWheel class, so bind throws ClassCastException if the spinner id
   * belongs to a view of another class.
   */
  @NonNull
  public final LoadingWheel spinner;

  /**
   * SwipeLayout comes from the com.daimajia.swipe library; the view with this id must be that
   * class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SwipeLayout swipeLayout;

  @NonNull
  public final TextView txtAdjustQuantity;

  @NonNull
  public final TextView txtAllocated;

  @NonNull
  public final TextView txtPrice;

  @NonNull
  public final TextView txtQuantity;

  @NonNull
  public final TextView txtQuestionnaire;

  @NonNull
  public final TextView txtSKU;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtTotalPrice;

  /**
   * Private; bind is its only caller and passes the root twice, once as rootView and once as
   * linearLayout.
   */
  private CellCheckoutItemBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout bottomWrapper, @NonNull ImageView btnDelete,
      @NonNull FrameLayout frameLayout, @NonNull ImageView imgArrowDecreaseQuantity,
      @NonNull ImageView imgArrowIncreaseQuantity, @NonNull ImageView imgAvatar,
      @NonNull LinearLayout itemRow, @NonNull LinearLayout linearLayout,
      @NonNull ImageView openActions, @NonNull LoadingWheel spinner,
      @NonNull SwipeLayout swipeLayout, @NonNull TextView txtAdjustQuantity,
      @NonNull TextView txtAllocated, @NonNull TextView txtPrice, @NonNull TextView txtQuantity,
      @NonNull TextView txtQuestionnaire, @NonNull TextView txtSKU, @NonNull TextView txtTitle,
      @NonNull TextView txtTotalPrice) {
    this.rootView = rootView;
    this.bottomWrapper = bottomWrapper;
    this.btnDelete = btnDelete;
    this.frameLayout = frameLayout;
    this.imgArrowDecreaseQuantity = imgArrowDecreaseQuantity;
    this.imgArrowIncreaseQuantity = imgArrowIncreaseQuantity;
    this.imgAvatar = imgAvatar;
    this.itemRow = itemRow;
    this.linearLayout = linearLayout;
    this.openActions = openActions;
    this.spinner = spinner;
    this.swipeLayout = swipeLayout;
    this.txtAdjustQuantity = txtAdjustQuantity;
    this.txtAllocated = txtAllocated;
    this.txtPrice = txtPrice;
    this.txtQuantity = txtQuantity;
    this.txtQuestionnaire = txtQuestionnaire;
    this.txtSKU = txtSKU;
    this.txtTitle = txtTitle;
    this.txtTotalPrice = txtTotalPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCheckoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, leaving the caller to add the detached root to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCheckoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; attaching is done by addView when requested,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.cell_checkout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCheckoutItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup sets id before searching, so a break carries the id of the first missing child;
    // for example, R.id.btnDelete if bottom_wrapper is found but the delete image is not.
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

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.imgArrowDecreaseQuantity;
      ImageView imgArrowDecreaseQuantity = ViewBindings.findChildViewById(rootView, id);
      if (imgArrowDecreaseQuantity == null) {
        break missingId;
      }

      id = R.id.imgArrowIncreaseQuantity;
      ImageView imgArrowIncreaseQuantity = ViewBindings.findChildViewById(rootView, id);
      if (imgArrowIncreaseQuantity == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.itemRow;
      LinearLayout itemRow = ViewBindings.findChildViewById(rootView, id);
      if (itemRow == null) {
        break missingId;
      }

      // The cast sits in the middle of the sequence, so a root of the wrong class surfaces as
      // ClassCastException only after bottom_wrapper through itemRow have been found.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.openActions;
      ImageView openActions = ViewBindings.findChildViewById(rootView, id);
      if (openActions == null) {
        break missingId;
      }

      id = R.id.spinner;
      // The search covers descendants at any depth below the root, not only its direct children.
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.swipeLayout;
      SwipeLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.txtAdjustQuantity;
      TextView txtAdjustQuantity = ViewBindings.findChildViewById(rootView, id);
      if (txtAdjustQuantity == null) {
        break missingId;
      }

      id = R.id.txtAllocated;
      TextView txtAllocated = ViewBindings.findChildViewById(rootView, id);
      if (txtAllocated == null) {
        break missingId;
      }

      id = R.id.txtPrice;
      TextView txtPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtPrice == null) {
        break missingId;
      }

      id = R.id.txtQuantity;
      TextView txtQuantity = ViewBindings.findChildViewById(rootView, id);
      if (txtQuantity == null) {
        break missingId;
      }

      id = R.id.txtQuestionnaire;
      TextView txtQuestionnaire = ViewBindings.findChildViewById(rootView, id);
      if (txtQuestionnaire == null) {
        break missingId;
      }

      id = R.id.txtSKU;
      TextView txtSKU = ViewBindings.findChildViewById(rootView, id);
      if (txtSKU == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txtTotalPrice;
      TextView txtTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalPrice == null) {
        break missingId;
      }

      // Reached only once every lookup has succeeded; the root is cast again and passed alongside
      // linearLayout as the same object.
      return new CellCheckoutItemBinding((LinearLayout) rootView, bottomWrapper, btnDelete,
          frameLayout, imgArrowDecreaseQuantity, imgArrowIncreaseQuantity, imgAvatar, itemRow,
          linearLayout, openActions, spinner, swipeLayout, txtAdjustQuantity, txtAllocated, txtPrice,
          txtQuantity, txtQuestionnaire, txtSKU, txtTitle, txtTotalPrice);
    }
    // Builds the message from the resource name of the last id assigned before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
