/*
 * Gives typed access to the cell_main_menu_list_item layout, whose children include a
 * RecyclerView, a RelativeLayout and two TextViews. Views come from inflate, which always funnels
 * into bind, or from a caller-supplied view passed to bind directly. cellBody is the root view
 * cast to LinearLayout, so it and getRoot() are one object; the other five views are searched for
 * below the root by id.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class CellMainMenuListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cellBody;

  @NonNull
  public final ImageView imgIndicator;

  /**
   * Only the view reference is bound here; no adapter or layout manager is set on it in this
   * class, so the caller has to configure it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout separator;

  @NonNull
  public final TextView txtBrand;

  @NonNull
  public final TextView txtCount;

  private CellMainMenuListItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cellBody, @NonNull ImageView imgIndicator,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout separator,
      @NonNull TextView txtBrand, @NonNull TextView txtCount) {
    this.rootView = rootView;
    this.cellBody = cellBody;
    this.imgIndicator = imgIndicator;
    this.recyclerView = recyclerView;
    this.separator = separator;
    this.txtBrand = txtBrand;
    this.txtCount = txtCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMainMenuListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot turn the root's layout width and height attributes
    // into LayoutParams, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMainMenuListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the returned view is the inflated root; attachment, if
    // requested, is done afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_main_menu_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMainMenuListItemBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // The root doubles as cellBody with no id check, so the first id that can ever be reported
      // is R.id.imgIndicator.
      LinearLayout cellBody = (LinearLayout) rootView;

      id = R.id.imgIndicator;
      ImageView imgIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imgIndicator == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.separator;
      RelativeLayout separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.txtBrand;
      TextView txtBrand = ViewBindings.findChildViewById(rootView, id);
      if (txtBrand == null) {
        break missingId;
      }

      id = R.id.txtCount;
      TextView txtCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCount == null) {
        break missingId;
      }

      return new CellMainMenuListItemBinding((LinearLayout) rootView, cellBody, imgIndicator,
          recyclerView, separator, txtBrand, txtCount);
    }
    // Only reached after a break, with id naming the first child findChildViewById could not find;
    // for example R.id.separator if the indicator and recycler view were found but the separator
    // was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
