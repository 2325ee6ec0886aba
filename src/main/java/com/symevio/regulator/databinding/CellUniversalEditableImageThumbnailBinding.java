/*
 * Binds the cell_universal_editable_image_thumbnail layout to typed view references: a
 * LinearLayout root holding three ImageViews, a nested LinearLayout and a LoadingWheel. Both
 * inflate overloads inflate the layout and hand its root to bind, which resolves every child by id
 * before calling the private constructor. A failed lookup ends creation with an exception, so a
 * returned holder always has all five fields set, and they never change afterwards.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

public final class CellUniversalEditableImageThumbnailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgThumb;

  @NonNull
  public final ImageView imgTick;

  @NonNull
  public final ImageView imgTrash;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LoadingWheel spinner;

  private CellUniversalEditableImageThumbnailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgThumb, @NonNull ImageView imgTick, @NonNull ImageView imgTrash,
      @NonNull LinearLayout linearLayout, @NonNull LoadingWheel spinner) {
    this.rootView = rootView;
    this.imgThumb = imgThumb;
    this.imgTick = imgTick;
    this.imgTrash = imgTrash;
    this.linearLayout = linearLayout;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellUniversalEditableImageThumbnailBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent gives the root no container layout params and leaves it detached, so the
    // caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUniversalEditableImageThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given, so inflate returns the layout's own
    // root rather than the parent, which is the view bind expects.
    View root = inflater.inflate(R.layout.cell_universal_editable_image_thumbnail, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true; a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUniversalEditableImageThumbnailBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.imgThumb;
      ImageView imgThumb = ViewBindings.findChildViewById(rootView, id);
      if (imgThumb == null) {
        break missingId;
      }

      id = R.id.imgTick;
      ImageView imgTick = ViewBindings.findChildViewById(rootView, id);
      if (imgTick == null) {
        break missingId;
      }

      id = R.id.imgTrash;
      ImageView imgTrash = ViewBindings.findChildViewById(rootView, id);
      if (imgTrash == null) {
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

      return new CellUniversalEditableImageThumbnailBinding((LinearLayout) rootView, imgThumb,
          imgTick, imgTrash, linearLayout, spinner);
    }
    // Only reached through a break. If imgTick is missing, id is R.id.imgTick and the message ends
    // in id/imgTick, while imgTrash and the views after it are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
