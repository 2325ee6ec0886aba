/*
 * Binds the cell_checkout_group layout: either inflate overload builds the view tree and passes it
 * to bind. bind looks up the arrow image, its frame and the text views by id and returns a binding
 * of final references. The linearLayout field is the root view itself rather than a child found by
 * id, so it and getRoot return the same object. A missing required child stops bind with a
 * NullPointerException naming the first id not found.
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

public final class CellCheckoutGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final FrameLayout imgArrowFrame;

  /**
   * Not tied to any id: bind fills it with the root cast to LinearLayout, so it is the same object
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView txtCostCenter;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextView txtPayer;

  @NonNull
  public final TextView txtQuantity;

  @NonNull
  public final TextView txtTapTo;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtTotal;

  private CellCheckoutGroupBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgArrow,
      @NonNull FrameLayout imgArrowFrame, @NonNull LinearLayout linearLayout,
      @NonNull TextView txtCostCenter, @NonNull TextView txtMessage, @NonNull TextView txtPayer,
      @NonNull TextView txtQuantity, @NonNull TextView txtTapTo, @NonNull TextView txtTitle,
      @NonNull TextView txtTotal) {
    this.rootView = rootView;
    this.imgArrow = imgArrow;
    this.imgArrowFrame = imgArrowFrame;
    this.linearLayout = linearLayout;
    this.txtCostCenter = txtCostCenter;
    this.txtMessage = txtMessage;
    this.txtPayer = txtPayer;
    this.txtQuantity = txtQuantity;
    this.txtTapTo = txtTapTo;
    this.txtTitle = txtTitle;
    this.txtTotal = txtTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCheckoutGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the caller receives a detached root and must add it to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCheckoutGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to build layout parameters; attaching happens through addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.cell_checkout_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCheckoutGroupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup stores its id before searching, so a break leaves the id of the first missing
    // view; for example, R.id.imgArrowFrame when imgArrow exists but the frame does not.
    missingId: {
      id = R.id.imgArrow;
      ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.imgArrowFrame;
      FrameLayout imgArrowFrame = ViewBindings.findChildViewById(rootView, id);
      if (imgArrowFrame == null) {
        break missingId;
      }

      // This cast needs no null check. It runs only after imgArrow and imgArrowFrame have been
      // found, and throws ClassCastException at that point if the root is not a LinearLayout.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.txtCostCenter;
      TextView txtCostCenter = ViewBindings.findChildViewById(rootView, id);
      if (txtCostCenter == null) {
        break missingId;
      }

      id = R.id.txtMessage;
      TextView txtMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtMessage == null) {
        break missingId;
      }

      id = R.id.txtPayer;
      TextView txtPayer = ViewBindings.findChildViewById(rootView, id);
      if (txtPayer == null) {
        break missingId;
      }

      id = R.id.txtQuantity;
      TextView txtQuantity = ViewBindings.findChildViewById(rootView, id);
      if (txtQuantity == null) {
        break missingId;
      }

      id = R.id.txtTapTo;
      TextView txtTapTo = ViewBindings.findChildViewById(rootView, id);
      if (txtTapTo == null) {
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

      // The root is passed twice, once as rootView for getRoot and once as the public linearLayout
      // field.
      return new CellCheckoutGroupBinding((LinearLayout) rootView, imgArrow, imgArrowFrame,
          linearLayout, txtCostCenter, txtMessage, txtPayer, txtQuantity, txtTapTo, txtTitle,
          txtTotal);
    }
    // Reached only through a break, so id is the resource id of the first missing view, resolved
    // here to its name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
