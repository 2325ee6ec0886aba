/*
 * Wraps a cell with a LinearLayout root, a tick ImageView and a title TextView. inflate hands the
 * new view to bind. bind resolves imgTick and then txtTitle, and throws NullPointerException with
 * the first absent ID's name. The linearLayout field is the root itself, not a looked-up child, so
 * it matches getRoot().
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

public final class CellUniversalItemWithImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgTick;

  /**
   * Always the same object as rootView, since bind assigns it from the cast root.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView txtTitle;

  private CellUniversalItemWithImageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgTick, @NonNull LinearLayout linearLayout, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.imgTick = imgTick;
    this.linearLayout = linearLayout;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellUniversalItemWithImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUniversalItemWithImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view; the addView below does, and it needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.cell_universal_item_with_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUniversalItemWithImageBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its ID for the error message.
    int id;
    missingId: {
      // imgTick is checked before the root cast, so its absence is reported even for a root of the
      // wrong type.
      id = R.id.imgTick;
      ImageView imgTick = ViewBindings.findChildViewById(rootView, id);
      if (imgTick == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here, before txtTitle is checked.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new CellUniversalItemWithImageBinding((LinearLayout) rootView, imgTick, linearLayout,
          txtTitle);
    }
    // The name comes from whichever of R.id.imgTick or R.id.txtTitle was in id at the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
