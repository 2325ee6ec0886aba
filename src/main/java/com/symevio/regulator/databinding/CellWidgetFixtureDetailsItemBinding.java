/*
 * Binds the cell_widget_fixture_details_item layout, a LinearLayout root with an image, its
 * LoadingWheel and four text views for expiry, name, quantity and sku, to typed fields. inflate
 * inflates the layout and hands the root to bind. bind resolves the six children by id in
 * declaration order and stops at the first one that is null, throwing with its resource name.
 * Otherwise it builds the instance through the private constructor. Every view field is final and
 * non-null, so callers holding a binding can use them without checks.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

public final class CellWidgetFixtureDetailsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgImage;

  @NonNull
  public final LoadingWheel imgSpinner;

  @NonNull
  public final TextView txtItemExpired;

  @NonNull
  public final TextView txtItemName;

  @NonNull
  public final TextView txtItemQuantity;

  @NonNull
  public final TextView txtItemSku;

  private CellWidgetFixtureDetailsItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgImage, @NonNull LoadingWheel imgSpinner,
      @NonNull TextView txtItemExpired, @NonNull TextView txtItemName,
      @NonNull TextView txtItemQuantity, @NonNull TextView txtItemSku) {
    this.rootView = rootView;
    this.imgImage = imgImage;
    this.imgSpinner = imgSpinner;
    this.txtItemExpired = txtItemExpired;
    this.txtItemName = txtItemName;
    this.txtItemQuantity = txtItemQuantity;
    this.txtItemSku = txtItemSku;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is inflated unattached and without container LayoutParams; the
   * three-argument form with attachToParent false keeps those LayoutParams without attaching.
   */
  @NonNull
  public static CellWidgetFixtureDetailsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellWidgetFixtureDetailsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed to false so the inflater returns this layout's root for bind; attaching is
    // done by addView below instead, which needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_widget_fixture_details_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellWidgetFixtureDetailsItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // For example, if imgSpinner is the only missing view, imgImage succeeds, id becomes
    // R.id.imgSpinner, and the break skips the four text lookups.
    missingId: {
      id = R.id.imgImage;
      ImageView imgImage = ViewBindings.findChildViewById(rootView, id);
      if (imgImage == null) {
        break missingId;
      }

      id = R.id.imgSpinner;
      LoadingWheel imgSpinner = ViewBindings.findChildViewById(rootView, id);
      if (imgSpinner == null) {
        break missingId;
      }

      id = R.id.txtItemExpired;
      TextView txtItemExpired = ViewBindings.findChildViewById(rootView, id);
      if (txtItemExpired == null) {
        break missingId;
      }

      id = R.id.txtItemName;
      TextView txtItemName = ViewBindings.findChildViewById(rootView, id);
      if (txtItemName == null) {
        break missingId;
      }

      id = R.id.txtItemQuantity;
      TextView txtItemQuantity = ViewBindings.findChildViewById(rootView, id);
      if (txtItemQuantity == null) {
        break missingId;
      }

      id = R.id.txtItemSku;
      TextView txtItemSku = ViewBindings.findChildViewById(rootView, id);
      if (txtItemSku == null) {
        break missingId;
      }

      return new CellWidgetFixtureDetailsItemBinding((LinearLayout) rootView, imgImage, imgSpinner,
          txtItemExpired, txtItemName, txtItemQuantity, txtItemSku);
    }
    // Converts the id left by the break into its resource name, so the message points at the exact
    // view absent from the inflated tree.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
