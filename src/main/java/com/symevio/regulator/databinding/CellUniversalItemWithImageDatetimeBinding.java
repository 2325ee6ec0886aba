/*
 * Gives typed access to a dated image cell: a LinearLayout root, a tick ImageView, a date layout
 * with start and end TextViews, and a title TextView. inflate passes the new view to bind. bind
 * resolves five IDs in order and builds the holder only when all are present. linearLayout is the
 * root cast to LinearLayout, not a looked-up child, so it and getRoot() are the same object.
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

public final class CellUniversalItemWithImageDatetimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgTick;

  @NonNull
  public final LinearLayout linearDate;

  /**
   * Holds the root view itself; bind assigns it from the cast and does no ID lookup.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView txtDateEnd;

  @NonNull
  public final TextView txtDateStart;

  @NonNull
  public final TextView txtTitle;

  private CellUniversalItemWithImageDatetimeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgTick, @NonNull LinearLayout linearDate,
      @NonNull LinearLayout linearLayout, @NonNull TextView txtDateEnd,
      @NonNull TextView txtDateStart, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.imgTick = imgTick;
    this.linearDate = linearDate;
    this.linearLayout = linearLayout;
    this.txtDateEnd = txtDateEnd;
    this.txtDateStart = txtDateStart;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellUniversalItemWithImageDatetimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUniversalItemWithImageDatetimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then calling addView keeps one path for both cases; attachToParent
    // true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.cell_universal_item_with_image_datetime, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUniversalItemWithImageDatetimeBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its ID for the error message.
    int id;
    missingId: {
      // imgTick and linearDate are checked before the root cast, so their absence is reported even
      // when the root has the wrong type.
      id = R.id.imgTick;
      ImageView imgTick = ViewBindings.findChildViewById(rootView, id);
      if (imgTick == null) {
        break missingId;
      }

      id = R.id.linearDate;
      LinearLayout linearDate = ViewBindings.findChildViewById(rootView, id);
      if (linearDate == null) {
        break missingId;
      }

      // From here on, a non-LinearLayout root throws ClassCastException before txtDateEnd,
      // txtDateStart and txtTitle are checked.
      LinearLayout linearLayout = (LinearLayout) rootView;

      // txtDateEnd is checked before txtDateStart. If both are missing, only txtDateEnd is named,
      // because id holds R.id.txtDateEnd at the break.
      id = R.id.txtDateEnd;
      TextView txtDateEnd = ViewBindings.findChildViewById(rootView, id);
      if (txtDateEnd == null) {
        break missingId;
      }

      id = R.id.txtDateStart;
      TextView txtDateStart = ViewBindings.findChildViewById(rootView, id);
      if (txtDateStart == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // txtDateEnd, txtDateStart and txtTitle are all TextViews, so their order here must match
      // the constructor's parameters; a swap would still compile.
      return new CellUniversalItemWithImageDatetimeBinding((LinearLayout) rootView, imgTick,
          linearDate, linearLayout, txtDateEnd, txtDateStart, txtTitle);
    }
    // id still holds the ID that broke out of the block, so the message names that single view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
