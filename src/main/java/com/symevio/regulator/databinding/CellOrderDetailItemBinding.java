/*
 * Binds the views of the cell_order_detail_item layout to typed fields. Both inflate methods end
 * in bind, which casts the root and then finds eleven child views by id in order. The first
 * missing child stops bind with a NullPointerException carrying its resource name, so no instance
 * is built. The root LinearLayout is exposed both through getRoot and as the public baseLayout
 * field.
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

public final class CellOrderDetailItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not looked up by id: this is the root view, the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout baseLayout;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final FrameLayout frameLayout3;

  @NonNull
  public final ImageView imgImage;

  /**
   * Unlike baseLayout, this is a descendant found by its id, so it is a different LinearLayout
   * from the root.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final TextView txtPrice;

  @NonNull
  public final TextView txtQuantity;

  @NonNull
  public final TextView txtReference;

  @NonNull
  public final TextView txtSKU;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtTotal;

  /**
   * Called only from bind. Six TextView parameters are adjacent (price, quantity, reference, SKU,
   * title, total), so a reordering compiles but shows, for example, the price in the quantity
   * view.
   */
  private CellOrderDetailItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout baseLayout, @NonNull CardView cardView,
      @NonNull FrameLayout frameLayout3, @NonNull ImageView imgImage,
      @NonNull LinearLayout linearLayout, @NonNull LoadingWheel spinner, @NonNull TextView txtPrice,
      @NonNull TextView txtQuantity, @NonNull TextView txtReference, @NonNull TextView txtSKU,
      @NonNull TextView txtTitle, @NonNull TextView txtTotal) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.cardView = cardView;
    this.frameLayout3 = frameLayout3;
    this.imgImage = imgImage;
    this.linearLayout = linearLayout;
    this.spinner = spinner;
    this.txtPrice = txtPrice;
    this.txtQuantity = txtQuantity;
    this.txtReference = txtReference;
    this.txtSKU = txtSKU;
    this.txtTitle = txtTitle;
    this.txtTotal = txtTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellOrderDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the overload below with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellOrderDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so `root` is the layout root itself, with layout params taken from parent
    // when one is given. A true attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.cell_order_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellOrderDetailItemBinding bind(@NonNull View rootView) {
    int id;
    // `id` is updated before each lookup, so when a break exits this block, the code after it
    // knows which id failed.
    missingId: {
      // The cast runs before any lookup and has no null check, so it can't break to the error
      // path. A non-LinearLayout root throws ClassCastException here before any child is searched.
      LinearLayout baseLayout = (LinearLayout) rootView;

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.frameLayout3;
      FrameLayout frameLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout3 == null) {
        break missingId;
      }

      id = R.id.imgImage;
      ImageView imgImage = ViewBindings.findChildViewById(rootView, id);
      if (imgImage == null) {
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

      id = R.id.txtReference;
      TextView txtReference = ViewBindings.findChildViewById(rootView, id);
      if (txtReference == null) {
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

      id = R.id.txtTotal;
      TextView txtTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtTotal == null) {
        break missingId;
      }

      // rootView and baseLayout are the same object, passed twice so that getRoot and the public
      // field agree.
      return new CellOrderDetailItemBinding((LinearLayout) rootView, baseLayout, cardView,
          frameLayout3, imgImage, linearLayout, spinner, txtPrice, txtQuantity, txtReference, txtSKU,
          txtTitle, txtTotal);
    }
    // Example: if txtSKU is missing, the eight lookups from cardView through txtReference succeed,
    // and the message ends in "id/txtSKU". txtTitle and txtTotal are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
